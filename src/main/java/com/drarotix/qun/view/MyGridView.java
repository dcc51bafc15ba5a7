/*
 * GridView that measures all its rows at full height and limits its own layout requests when it
 * sits inside a ListView. recordLayoutTime opens a one-second window in which every request
 * passes.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListView;

public final class MyGridView extends GridView {

    private long lastLayoutTime;
    private int parentListState;
    private long layoutSecondCount;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void recordLayoutTime() {
        lastLayoutTime = System.currentTimeMillis();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so MAX_VALUE >> 2 is the largest size it
        // can hold. AT_MOST with that size lets the grid take the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void requestLayout() {
        long now = System.currentTimeMillis();
        // 0 means no open window, and any recorded clock time is above 1000.
        if (lastLayoutTime > 1000) {
            if (lastLayoutTime + 1000 > now) {
                super.requestLayout();
                return;
            }
            lastLayoutTime = 0;
        }
        // The ancestor search runs only once: 1 means inside a ListView and -1 means not. The
        // result is kept even when found while detached, when getParent is null.
        if (parentListState == 0) {
            ViewParent v = getParent();
            while (v != null) {
                if (v instanceof ListView) {
                    parentListState = 1;
                    break;
                }
                v = v.getParent();
            }
            if (parentListState == 0) parentListState = -1;
        }
        if (parentListState == 1) {
            long second = now / 1000;
            // Holds the current second in milliseconds plus the extra requests already passed. The
            // first request in a second passes, then up to 8 more, so 9 per second; the rest are
            // dropped.
            if (layoutSecondCount < second * 1000) {
                layoutSecondCount = second * 1000;
                super.requestLayout();
            } else if (layoutSecondCount < second * 1000 + 8) {
                layoutSecondCount++;
                super.requestLayout();
            }
        } else {
            super.requestLayout();
        }
    }
}
