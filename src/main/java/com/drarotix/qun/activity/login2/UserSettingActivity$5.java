/*
 * Dialog button listener that saves the activity's account name as the nick, with re-login set,
 * then dismisses the dialog.
 */
package com.drarotix.qun.activity.login2;

import android.content.DialogInterface;

class UserSettingActivity$5 implements DialogInterface.OnClickListener{

    UserSettingActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveNick(activity. account, true);
        dialog.dismiss();
    }
}
