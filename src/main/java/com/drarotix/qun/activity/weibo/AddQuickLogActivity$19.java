package com.drarotix.qun.activity.weibo;

import android.content.DialogInterface;

class AddQuickLogActivity$19 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
