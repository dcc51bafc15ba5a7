package com.drarotix.qun.utils.permissions;

import android.content.DialogInterface;

import com.yanzhenjie.permission.SettingService;

/**
 * Dialog click listener that calls execute on the assigned SettingService and, unlike the cancel
 * listener, does not dismiss the dialog.
 */
class PermissionSetting$2 implements DialogInterface.OnClickListener {

    SettingService settingService;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingService.execute();
    }
}
