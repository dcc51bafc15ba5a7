package com.drarotix.qun.activity.qun.seatform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.databinding.SeatFormTipDialogBinding;

/**
 * The first-use guide of the seat chart editor (R.layout.seat_form_tip_dialog: a hint picture
 * about turning the phone to landscape and an OK button). SeatFormEditActivity decides when it is
 * shown (portrait, first time only); OK closes it.
 */
final class SeatFormTipDialogMgr {

    private final Activity activity;
    private Dialog dialog;

    SeatFormTipDialogMgr(Activity activity) {
        this.activity = activity;
    }

    void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            SeatFormTipDialogBinding binding = SeatFormTipDialogBinding.inflate(activity.getLayoutInflater());
            dialog = new Dialog(activity, R.style.adjustable_dim_dialog_style);
            dialog.setContentView(binding.getRoot());
            dialog.setCanceledOnTouchOutside(true);
            binding.okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
