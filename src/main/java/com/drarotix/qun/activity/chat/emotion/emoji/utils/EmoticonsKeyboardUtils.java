package com.drarotix.qun.activity.chat.emotion.emoji.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and size helpers of the chat keyboards.
 */
public final class EmoticonsKeyboardUtils {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isFullScreen(final Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The height of one line of the edit text's font, the size a face picture is drawn at. */
    public static int getFontHeight(EditText editText) {
        Paint.FontMetrics fm = editText.getPaint().getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    public static void openSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /** Hides the keyboard that this view's window shows. */
    public static void closeSoftKeyboard(View view) {
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void closeSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        closeSoftKeyboard(focus);
    }

    /** Hides the keyboard through the activity's window, also when no view has the focus. */
    public static void closeSoftKeyboard2(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        closeSoftKeyboard(decor);
    }
}
