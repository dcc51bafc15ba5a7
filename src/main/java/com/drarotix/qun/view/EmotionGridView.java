package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * One page of the chat's emotion panel: a grid measured to the height of all its rows.
 */
public class EmotionGridView extends GridView {

    public EmotionGridView(Context context) {
        super(context);
    }

    public EmotionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
