/*
 * Counts taps on a view and calls the subclass's onRapidClick when enough taps land within five
 * seconds of a burst's first tap.
 */
package com.drarotix.qun.widget;

import android.view.View;

public abstract class HintClickListener implements View.OnClickListener {

    long lastClickTime = 0;
    int clickCount = 0;

    public HintClickListener() {
    }

    @Override
    public void onClick(View v) {

        // Only the burst's first tap sets lastClickTime. After a trigger, six more taps in the
        // same window fire again.
        if (lastClickTime + 5000 < System.currentTimeMillis()) {
            clickCount = 0;
            lastClickTime = System.currentTimeMillis();
        } else if (clickCount < 5) {
            clickCount++;

        } else {
            // 5秒内连续点击7次，触发回调
            onRapidClick();
            clickCount = 0;
        }
    }

    public abstract void onRapidClick();

}
