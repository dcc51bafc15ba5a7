/*
 * Dialog click listener that cancels the assigned SettingService, then dismisses the dialog;
 * settingService must be set before any click.
 */
package com.drarotix.qun.utils.permissions;

import android.content.DialogInterface;

import com.yanzhenjie.permission.SettingService;

class PermissionSetting$1 implements DialogInterface.OnClickListener {

    SettingService settingService;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingService.cancel();
        dialog.dismiss();
    }
}
