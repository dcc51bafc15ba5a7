/*
 * On a dialog button press, dismisses the util's popup and clears the reference, but only while it
 * is showing.
 */
package com.drarotix.qun.activity.live.utils;

import android.content.DialogInterface;

class LiveTestCardUtil$5 implements DialogInterface.OnClickListener {
    LiveTestCardUtil util;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (util.popupWindow != null && util.popupWindow.isShowing()) {
            util.popupWindow.dismiss();
            util.popupWindow = null;
        }
    }
}
