package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;
import android.content.Intent;

import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;

// 确认后跳转到修改手机号页面
class DetailSendActivity$9 implements DialogInterface.OnClickListener {
    DetailSendActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DetailSendActivity.getContext(activity).startActivity(new Intent(activity, ModifyUserPhoneActivity.class));
    }
}
