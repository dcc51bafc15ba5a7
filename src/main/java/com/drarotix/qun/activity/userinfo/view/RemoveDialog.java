/*
 * Builds a removal confirmation dialog and shows it straight away from the constructor, with its
 * width set to 80% of the screen. A checkbox row starts selected and toggles the confirmed flag.
 * That row is shown only when the permission's roleId is 1 and the member has a non-empty labels
 * list. The positive button dismisses the dialog and reports confirmed to the listener, and the
 * negative button only dismisses. The listener is read when the button is clicked, so setting it
 * with setOnConfirmClickListener after the constructor returns still takes effect.
 */
package com.drarotix.qun.activity.userinfo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.ScreenUtils;

/**
 * 移除数弹框
 *
 */
public final class RemoveDialog {

    /**
     * Starts as true and changes only when the checkbox row is tapped. When that row is hidden,
     * the listener therefore always receives true.
     */
    private boolean confirmed;
    private OnConfirmClickListener listener;

    public RemoveDialog(final Context context, final Member member, QunPermission permission) {

        final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout_with_checkbox, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double width = ScreenUtils.getScreenWidth(context);
        // The width is truncated to an int. For example, a screen width of 1080 px gives 864 px.
        lp.width = Double.valueOf(width * 0.8).intValue();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        LinearLayout llChoose = view.findViewById(R.id.llayout_choose);
        final ImageView ivChoose = view.findViewById(R.id.iv_choose);
        Button btnNegative = view.findViewById(R.id.negative_btn);
        Button btnPositive = view.findViewById(R.id.positive_btn);
        ivChoose.setSelected(true);
        confirmed = true;

        llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = !confirmed;
                ivChoose.setSelected(confirmed);
            }
        });

        // Both conditions must hold for the row to appear, a roleId of 1 and a labels list that is
        // non-null and non-empty. Every other case hides it.
        if (permission.roleId == 1) {
            if (member.getLabels() != null && !member.getLabels().isEmpty()) { // a student's guardians
                llChoose.setVisibility(View.VISIBLE);
            } else {
                llChoose.setVisibility(View.GONE);
            }
        } else {
            llChoose.setVisibility(View.GONE);
        }

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no listener set, the
                // click only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(confirmed);
                }
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirm(boolean confirmed);
    }
}
