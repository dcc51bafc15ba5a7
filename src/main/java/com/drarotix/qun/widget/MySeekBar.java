/*
 * A SeekBar that ignores touch input, so its progress changes only from code.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 禁止触屏
 */

public class MySeekBar extends SeekBar {

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false rejects every gesture.
        return false;
    }
}
