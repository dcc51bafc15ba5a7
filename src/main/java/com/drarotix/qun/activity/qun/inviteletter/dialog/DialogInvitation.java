/*
 * Centered invitation dialog showing a row of avatars, a name, a text field and cancel and confirm
 * buttons. The constructor inflates the layout, wires both buttons to this class and sizes the
 * window. addIcons must then run before setIcons, since setIcons relies on the MultiIconCreator
 * that addIcons creates. A click dismisses the dialog and forwards the choice to the registered
 * OnButtonClickListener.
 */
package com.drarotix.qun.activity.qun.inviteletter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.inviteletter.MultiIconCreator;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;

public final class DialogInvitation extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * 头像布局
     */
    private LinearLayout iconContainer;

    private TextView nameView;
    private EditText inputView;

    private Button cancelButton, confirmButton;

    private MultiIconCreator iconCreator;

    private OnButtonClickListener buttonListener;

    /**
     * Implemented by DialogInvitationMgr, which runs the invite on confirm and cancels the dialog
     * on cancel.
     */
    interface OnButtonClickListener {
        void onCancel();

        void onConfirm();
    }

    public DialogInvitation(@NonNull Context context) {
        super(context, R.style.adjustable_dim_dialog_style);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        View v = getLayoutInflater().inflate(R.layout.dlg_invitation, null);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        iconContainer = findViewById(R.id.ll_icons);
        nameView = findViewById(R.id.tv_name);
        inputView = findViewById(R.id.et_input);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adjustWindow();
    }


    private void adjustWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is four fifths of the screen, e.g. a 1080-pixel-wide screen gives an 864-pixel
        // dialog.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 4.0f / 5);
        lp.width = screenWidth;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }


    /**
     * Each call appends another icon view to the container; views from earlier calls are not
     * removed.
     */
    public void addIcons(int iconCount, int layoutType) {
        iconCreator = new MultiIconCreator(context, iconCount, layoutType);
        View v = iconCreator.createView();
        iconContainer.addView(v);
    }


    public EditText getInput() {
        return inputView;
    }

    public void setIcons(String[] icons) {
        // findIcons runs again on every setIcons call and looks up the image views afresh.
        AsyncImageView[] asyncImageViews = iconCreator.findIcons();
        // With no URLs, only slot 0 gets the default drawable; any other slots are left as they
        // are.
        if (icons == null || icons.length == 0) {
            int index = 0;
            asyncImageViews[index].setImageResource(R.drawable.img_default_icon);
        } else {
            int i;
            // URLs beyond the slot count are dropped: with two icons there is one slot, so only
            // icons[0] loads. Fewer URLs than slots leave the remaining slots untouched.
            for (i = 0; i < icons.length; i++) {
                if (i >= asyncImageViews.length) {
                    return;
                }
                asyncImageViews[i].setImageUrl(icons[i], R.drawable.img_default_icon);
            }
        }
    }

    public void setInput(String input) {
        this.inputView.setText(input);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the dialog is already closed when the listener runs.
        if (isShowing()) {
            this.dismiss();
        }

        // The listener is optional; without one, a click only closes the dialog.
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                break;
            case R.id.btn_confirm:
                if (buttonListener != null) {
                    buttonListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }
}
