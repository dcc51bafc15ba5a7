package com.drarotix.qun.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A column list shown whole inside a scrolling page (the qun home's picture wall): it is measured
 * to the height of all its rows.
 */
public class MultiColumnView extends MultiColumnListView {

    public MultiColumnView(Context context) {
        super(context);
    }

    public MultiColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** The height of all rows as last measured. */
    public int getCurrentHeight() {
        return getMeasuredHeight();
    }

    /** Lays the rows out again after the items changed size. */
    public void resetLayout() {
        requestLayout();
        invalidate();
    }

    /** Shows no items. */
    public void clear() {
        setAdapter(null);
    }
}
