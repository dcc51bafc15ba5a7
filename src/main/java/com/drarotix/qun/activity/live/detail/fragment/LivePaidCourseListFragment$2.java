/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import android.content.DialogInterface;

class LivePaidCourseListFragment$2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
