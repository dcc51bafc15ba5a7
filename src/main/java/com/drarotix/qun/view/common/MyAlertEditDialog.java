/*
 * Builds a dialog around a caller-supplied layout that holds an edit_text field plus positive_btn
 * and negative_btn views, and hands back the entered text on confirm. createView must run before
 * show or getEditText are useful, since it creates both the Dialog and the EditText. Each call to
 * createView replaces the previous dialog. On confirm, the trimmed text is placed in the clicked
 * view's tag and passed to the positive listener, and then the dialog is dismissed.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyAlertEditDialog {

    private final Context context;
    /**
     * When false, an empty or whitespace-only entry shows an error on the field and the positive
     * listener is not called.
     */
    private boolean allowEmpty;
    private View.OnClickListener positiveListener;
    private DialogInterface.OnDismissListener dismissListener;
    private Dialog dialog;
    private EditText editText;

    public MyAlertEditDialog(Context context) {
        this.context = context;
    }

    /**
     * Example: for a 720x1280 screen the width is min(720, 1280) * 0.8 = 576 pixels.
     */
    public static int getDialogWidth(Context context) {
        return Double.valueOf(Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 0.8)
                .intValue();
    }

    /**
     * Walks up from the view through each ancestor ViewGroup, clearing side margins, gravity and
     * padding and making each one match its parent, so the full-screen content is not inset by the
     * dialog's own containers. Recursion stops at the first parent that is not a ViewGroup.
     */
    private void adjustParentLayout(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            ViewGroup.LayoutParams lpView = parentView.getLayoutParams();
            if (lpView instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lpView;
                marginLp.leftMargin = 0;
                marginLp.rightMargin = 0;
                if (lpView instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lpView).gravity = Gravity.NO_GRAVITY;
                } else if (lpView instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lpView).gravity = Gravity.NO_GRAVITY;
                }
            }
            // getLayoutParams can return null, in which case only the padding is cleared for that
            // parent.
            if (lpView != null) {
                lpView.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpView.height = ViewGroup.LayoutParams.MATCH_PARENT;
                parentView.setLayoutParams(lpView);
            }
            parentView.setPadding(0, 0, 0, 0);
            adjustParentLayout(parentView);
        }
    }

    private void onPositiveClick(View view) {
        // Without a positive listener the button does nothing, not even dismiss.
        if (positiveListener != null) {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content) && !allowEmpty) {
                editText.setError(context.getString(R.string.bnwk_str));
                return;
            }
            // The tag carries the entered text, because the listener receives only the view.
            view.setTag(content);
            positiveListener.onClick(view);
            dialog.dismiss();
        }
    }

    private void onNegativeClick(View view) {
        dialog.dismiss();
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 创建带输入框的dialog视图
     *
     * @param layoutId       布局id
     * @param enableInput    是否过滤特殊字符
     * @return 布局的view
     */
    public View createView(int layoutId, boolean enableInput) {
        return createView(layoutId, enableInput, false);
    }

    /**
     * 创建带输入框的dialog视图
     *
     * @param layoutId       布局id
     * @param enableInput    是否过滤特殊字符
     * @param fullScreen     是否全屏
     * @return 布局的view
     */
    public View createView(int layoutId, boolean enableInput, boolean fullScreen) {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        editText = view.findViewById(R.id.edit_text);
        // When enabled, any inserted chunk that contains one of the listed symbols is rejected.
        if (enableInput) {
            editText.setFilters(new InputFilter[]{new InputFilter() {
                // 过滤特殊字符
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                        int dstart, int dend) {
                    Matcher matcher = pattern.matcher(source.toString());
                    if (matcher.find()) {
                        // Returning an empty string drops the whole inserted chunk, so pasting
                        // text with one symbol in it inserts nothing. Returning null keeps the
                        // input as typed.
                        return "";
                    }
                    return null;
                }
            }});
        }
        TextView positiveBtn = view.findViewById(R.id.positive_btn);
        TextView negativeBtn = view.findViewById(R.id.negative_btn);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        positiveBtn.setOnClickListener(v -> onPositiveClick(v));
        // The wrapper reads dismissListener only when the dialog closes, so a listener set after
        // createView still fires.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        negativeBtn.setOnClickListener(v -> onNegativeClick(v));

        // Full-screen mode stretches the window and every ancestor of the content. Otherwise the
        // window takes the 80% width from getDialogWidth.
        if (fullScreen) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.NO_GRAVITY;
                dialogWindow.setAttributes(lp);
            }
            adjustParentLayout(view);
        } else {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = getDialogWidth(context);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        return view;
    }

    public void show(int layoutId) {
        // This only builds the dialog with the symbol filter on; a separate call to show()
        // displays it.
        createView(layoutId, true);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard(BaseActivity activity) {
        final View v;
        // Prefers the view focused inside the dialog, and falls back to the activity when the
        // dialog is unbuilt or nothing in it has focus.
        if (dialog != null) {
            v = dialog.getCurrentFocus();
        } else {
            v = null;
        }
        if (v != null) {
            BaseActivityUtils.hideSoftInput(v);
        } else if (activity != null) {
            BaseActivityUtils.hideSoftInputFromActivity(activity);
        }
    }

    /**
     * 输入内容为空时是否仍响应确定按钮
     */
    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void show() {
        // Does nothing until createView has built the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }
}
