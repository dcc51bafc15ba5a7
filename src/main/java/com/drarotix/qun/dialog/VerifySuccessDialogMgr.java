/*
 * Wraps a one-button dialog. The constructor inflates the layout and builds the Dialog without
 * showing it. showMessage puts text into the second tip view and shows the dialog. The confirm
 * button dismisses it and then calls the listener given to setListener. The same view and Dialog
 * are reused for every show.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;

public final class VerifySuccessDialogMgr implements View.OnClickListener {
    private OnClickListener listener;
    private final Context   context;
    private final LayoutInflater inflater;
    private Dialog    dialog;
    private TextView  tipText1;
    private View      contentView;
    private Button confirmButton;

    public VerifySuccessDialogMgr(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        getOrCreateDialog();
    }

    /**
     * Width is four fifths of the screen, centred, and touching outside does not cancel. The
     * dialog is returned without being shown.
     */
    private Dialog createDialog(final View view) {
        final Dialog d = new Dialog(context, R.style.adjustable_dim_dialog_style);
        d.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Window dlg_window = d.getWindow();
        final WindowManager.LayoutParams p = dlg_window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 4F / 5F);
        dlg_window.setAttributes(p);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Builds the Dialog around the content view on the first call and returns the stored one after.
     */
    public Dialog getOrCreateDialog() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_success_tip, null);
            confirmButton = contentView.findViewById(R.id.btn_confirm);
            tipText1 = contentView.findViewById(R.id.tv_tip1);
            confirmButton.setOnClickListener(this);
        }
        if (dialog == null) {
            dialog = createDialog(contentView);
        }
        return dialog;
    }

    /**
     * An empty text leaves the label from the layout in place.
     */
    public void setConfirmText(String text){
        if (confirmButton != null && T.isNotEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    public final void setListener(final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the dialog is already showing, so the text cannot change mid-display.
     */
    public void showMessage(final String text) {
        if (dialog != null && !dialog.isShowing()) {
            ((TextView) contentView.findViewById(R.id.tv_tip2)).setText(text);
            dialog.show();
        }
    }

    public void setTip1Visible(boolean visible) {
        if (tipText1 != null) {
            tipText1.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.btn_confirm:
            // The dialog is dismissed before the callback runs, so onConfirm can show it again.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Callback for the confirm button only. There is no cancel callback.
     */
    public interface OnClickListener {
        void onConfirm();
    }
}
