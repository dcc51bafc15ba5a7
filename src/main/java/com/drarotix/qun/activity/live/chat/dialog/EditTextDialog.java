/*
 * Bottom dialog holding a single text field that opens the soft keyboard as soon as its views are
 * bound. The next button and the IME search action pass the field text to OnClickNextListener and
 * clear it. The search action also dismisses the dialog. Text that ImageUtils or CacheImages
 * recognises as an image, emoticon path or cached image goes to OnCopyPhotoListener instead and is
 * cleared. adjustLayout resizes the input area to keyboardHeight, shifting it up in landscape. It
 * runs from onStart or from the onResume delay-init hook. Dismissal always closes the soft
 * keyboard first.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.live.live.controller.FullScreenControl;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog;

public final class EditTextDialog extends BaseBottomDialog {

    private EditText editText;
    private FrameLayout editRoot;
    private LinearLayout editLayout;
    private TextView nextView;
    private DataSource dataSource;
    private OnClickNextListener clickNextListener;
    private OnCopyPhotoListener copyPhotoListener;
    /**
     * Within this class it is only ever set, to true, in onResume.
     */
    private boolean resumed;
    /**
     * adjustLayout and onStart act on this value only when it is positive; it is in the same unit
     * as ScreenUtils.getScreenHeight.
     */
    private int keyboardHeight;
    private OnDelayInitListener delayInitListener;
    /**
     * When non-null, bindViews loads it into the field with emoji formatting and places the cursor
     * at its length.
     */
    private String initialText;
    /**
     * While true, onStart does not call adjustLayout.
     */
    private boolean layoutPending;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without an activity it falls back to the base dialog, which lacks the keyboard-closing
        // dismiss.
        return activity != null ? new Dialog(activity, getTheme()) {
            @Override
            public void dismiss() {
                // Closes the soft keyboard before the window goes away: through the decor view
                // when a window exists, otherwise through the activity.
                Window w = getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        EmoticonsKeyboardUtils.closeSoftKeyboard(decor);
                    }
                } else {
                    FragmentActivity act = EditTextDialog.this.getActivity();
                    if (act != null) {
                        EmoticonsKeyboardUtils.closeSoftKeyboard2(act);
                    }
                }
                super.dismiss();
            }
        } : super.onCreateDialog(savedInstanceState);
    }

    /**
     * Hook called on every onResume while it is set.
     */
    public interface OnDelayInitListener {

        void init();
    }

    /**
     * Receives field text recognised as an image, emoticon path or cached image.
     */
    public interface OnCopyPhotoListener {

        void onCopyPhoto(String url);
    }

    /**
     * Supplies the BaseActivity used for the landscape check and full-screen mode.
     */
    public interface DataSource {
        BaseActivity getActivity4();
    }

    /**
     * Receives submitted text; every call in bindViews passes true for isNeedLoadData.
     */
    public interface OnClickNextListener {

        void onClickNext(String text, boolean isNeedLoadData);
    }

    private void setDelayInitListener(OnDelayInitListener listener) {
        this.delayInitListener = listener;
    }

    /**
     * Static bridge that lets other classes in the package set the private delay-init listener.
     */
    static void assignDelayInitListener(EditTextDialog dialog, OnDelayInitListener listener) {
        dialog.setDelayInitListener(listener);
    }

    /**
     * Static bridge that lets other classes in the package run the private adjustLayout.
     */
    static void invokeAdjustLayout(EditTextDialog dialog) {
        dialog.adjustLayout();
    }

    /**
     * 按键盘高度调整输入区域的布局
     */
    private void adjustLayout() {
        // The next button is made visible on every call, even when keyboardHeight is not positive.
        nextView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editLayout.getLayoutParams();

        if (keyboardHeight > 0) {
            // Skipping when the height already matches avoids resetting the layout params on
            // repeated calls.
            if (layoutParams.height != keyboardHeight) {
                layoutParams.height = keyboardHeight;
                //修正对齐方式
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                //修正margin
                BaseActivity activity = dataSource.getActivity4();
                if (activity != null && activity.isLandScape()) {
                    // Example: a screen height of 1080 with a keyboardHeight of 400 gives a
                    // bottomMargin of 680.
                    layoutParams.bottomMargin = ScreenUtils.getScreenHeight(activity) - keyboardHeight;
                }
                editLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public float getDimAmount() {
        return 0.9f;
    }

    @Override
    public void bindViews(View parent) {
        editRoot = parent.findViewById(R.id.fl_edit_root);
        editText = parent.findViewById(R.id.edit_text);
        editLayout = parent.findViewById(R.id.ll_edit_text);
        nextView = parent.findViewById(R.id.tv_next);
        // Text is cleared only when a listener received it; the keyboard is hidden either way and
        // the dialog stays open.
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickNextListener != null) {
                    clickNextListener.onClickNext(editText.getText().toString(), true);
                    editText.setText("");
                }
                SoftInputUtil.hideSoftInputFromView(getActivity(), editText);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH submits, and unlike the next button it also dismisses;
                // returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (clickNextListener != null) {
                        clickNextListener.onClickNext(editText.getText().toString(), true);
                        editText.setText("");
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            int lengthBefore;
            int lengthAfter;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lengthAfter = s.toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 拷贝图片逻辑
                if (copyPhotoListener != null) {
                    // Only the whole field is tested, so an image path mixed with other words is
                    // not treated as a photo.
                    String input = s.toString();
                    if (input.length() != 0) {
                        if (ImageUtils.isImageFile(input)
                                || ImageUtils.isEmoticonPath(input)
                                || CacheImages.isCached(input)) {
                            copyPhotoListener.onCopyPhoto(input);
                            // Clearing fires afterTextChanged again with empty text, which the
                            // length check ignores.
                            s.clear();
                        }
                    }
                }
            }
        });

        if (null != initialText) {
            editText.setText("");
            // The field is emptied first and then filled by formatEmoji from initialText.
            SimpleCommonUtils.formatEmoji(parent.getContext(), editText, initialText);
            editText.setSelection(initialText.length());
        }

        // 使EditText获取焦点，并打开键盘
        editText.post(new Runnable() {
            @Override
            public void run() {
                Context context = getActivity();
                if (null != context) {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Forces a full-screen window anchored at the bottom, using the dim amount from
        // getDimAmount.
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Resizes at start only when a height is known and no layout is pending.
        if (keyboardHeight > 0 && !layoutPending) {
            adjustLayout();
        }

        // Takes the activity from dataSource first, otherwise from the host if it is a
        // BaseActivity; with neither, full-screen mode is not entered.
        BaseActivity activity = dataSource != null ? dataSource.getActivity4()
                : getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            FullScreenControl.enterFullScreenForFragment(activity, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume while the hook is set; EditTextDialogDelayInitListener clears itself
        // after its first run.
        if (delayInitListener != null) {
            delayInitListener.init();
        }
        resumed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
