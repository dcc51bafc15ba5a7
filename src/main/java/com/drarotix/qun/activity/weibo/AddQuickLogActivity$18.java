package com.drarotix.qun.activity.weibo;

import android.content.DialogInterface;

import com.drarotix.qun.controller.AutoSend;

import java.util.ArrayList;

class AddQuickLogActivity$18 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AutoSend.send(text, activity.extraPairs, paths, receivers, activity.audioInfos, mode);
        activity.onSendFinished(first, second);
    }

    boolean first;
    boolean second;
     AddQuickLogActivity activity;
    ArrayList paths;
    ArrayList receivers;
    String text;
     int mode;
}
