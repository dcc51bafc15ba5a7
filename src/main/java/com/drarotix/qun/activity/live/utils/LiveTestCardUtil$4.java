/*
 * Dismisses the util's popup window whenever the view is clicked.
 */
package com.drarotix.qun.activity.live.utils;

import android.view.View;

class LiveTestCardUtil$4 implements View.OnClickListener {
    LiveTestCardUtil util;

    @Override
    public void onClick(View v) {
        util.popupWindow.dismiss();
    }
}
