/*
 * Dialog button handler that dismisses the dialog and opens teacher selection; activity and
 * requestCode must be assigned before it is used.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.DialogInterface;

import com.drarotix.qun.activity.base.BaseActivity;

final class StartTeacherSelectListener implements DialogInterface.OnClickListener {
    BaseActivity activity;
    int requestCode;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AiAttendUtils.startTeacherSelect(activity, requestCode);
    }
}
