/*
 * Dialog button listener that only dismisses the dialog and does nothing else.
 */
package com.drarotix.qun.activity.login2;

import android.content.DialogInterface;

class UserSettingActivity$6 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
