/*
 * Dismisses the util's popup on any touch, returning false so the touch event is not consumed.
 */
package com.drarotix.qun.activity.live.utils;

import android.view.MotionEvent;
import android.view.View;

class LiveTestCardUtil$3 implements View.OnTouchListener {
    LiveTestCardUtil util;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        util.popupWindow.dismiss();
        return false;
    }
}
