/*
 * SeekBar subclass that only adds two- and three-argument constructors and a setPadding override
 * that passes the values straight to SeekBar.
 */
package com.drarotix.qun.activity.live.replay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.jetbrains.annotations.Nullable;

public final class MySeekBar extends SeekBar {
    public MySeekBar(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
}
