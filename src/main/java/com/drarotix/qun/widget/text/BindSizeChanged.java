/*
 * A TextView that, on each size change, hides or shows a bound view. The choice depends on whether
 * its own text wraps past one line and whether both views carry the same integer tag; the sizes
 * are then logged.
 */
package com.drarotix.qun.widget.text;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * 当前控件 根据 bondView 的inflater而动态控制bondView的显示与隐藏
 */

public class BindSizeChanged extends TextView {
    private static final String TAG = "BindSizeChanged";

    private View boundView;

    private int lineCount;

    public BindSizeChanged(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BindSizeChanged(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a bound view only the log line runs.
        if(null != boundView) {
            lineCount = getLineCount();

            // Both tags must hold Integer values: a null tag fails unboxing and any other type
            // fails the cast.
            final int thizTag = (int) getTag();
            final int boundTag = (int) boundView.getTag();

            //当inflater多数据时，判断是否是 bindview的数据而进行隐藏
            if(lineCount > 1 && thizTag == boundTag) {
                // Hidden only when wrapped text and matching tags agree. For example, tags 5 and 5
                // with 2 lines hides it, while tags 5 and 6 shows it.
                boundView.setVisibility(View.GONE);
            }
            else {
                boundView.setVisibility(View.VISIBLE);
            }
        }

        Log.i(TAG, "w="+w+",,h="+h+",,oldw="+oldw+",,oldh="+oldh+",,linecount="+lineCount);
    }

}
