package com.drarotix.qun.view;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarotix.qun.activity.base.BaseActivity;

/**
 * An activity that closes on a quick swipe from left to right, as a back gesture.
 */
public class GestureActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float minDistance = 100 * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A mostly horizontal fling to the right goes back.
                if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
