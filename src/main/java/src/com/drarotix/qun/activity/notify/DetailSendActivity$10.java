package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;

class DetailSendActivity$10 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog.
        dialog.dismiss();
    }
}
