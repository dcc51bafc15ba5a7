/*
 * Page indicator row that shows up to six dot images for a window of pages. The current page's dot
 * is focused, and arrow images appear when pages lie before or after the window. count must be
 * set, directly or from a ScrollLayout's child count, before setCurrentPage rebuilds the row;
 * changing count alone redraws nothing.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarotix.qun.R;

/**
 * 页面导航控制器:“·”点显示
 *
 */
public final class PageControlView extends LinearLayout {
    private Context context;
    private int count;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public PageControlView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void bindScrollLayout(ScrollLayout scrollLayout) {
        setCount(scrollLayout.getChildCount());//获得页面control
        setCurrentPage(scrollLayout.getCurrentScreenIndex());
    }

    /** Same as bindScrollLayout. */
    public void setScrollLayout(ScrollLayout scrollLayout) {
        bindScrollLayout(scrollLayout);
    }

    /** Same as bindScrollLayout. */
    public void bindScrollViewGroup(ScrollLayout scrollLayout) {
        bindScrollLayout(scrollLayout);
    }

    /** Same as setCurrentPage. */
    public void setCurrent(int currentIndex) {
        setCurrentPage(currentIndex);
    }

    public void setCurrentPage(int currentIndex) {
        Log.i("PageControlView", "setCurrentPage>currentIndex=" + currentIndex);
        //generate each of the point box..
        this.removeAllViews();
        // One-based page number; the windows are pages 1-6, 7-12 and so on.
        int nowindx = currentIndex + 1;
        // With one page or none the row stays empty.
        if (count > 1) {
            // A multiple of six stays in the earlier window: page 6 gives dest 0, while page 7
            // gives dest 1 and newcount 6.
            int dest = (nowindx % 6 == 0) ? ((nowindx / 6) - 1) : nowindx / 6;//取整数
            int newcount = dest * 6;
            if (newcount < 0)
                newcount = 0;
            //前面加上箭头标识
            if (nowindx > 6) {
                ImageView imageLeft = new ImageView(this.context);
                imageLeft.setImageResource(R.drawable.zuo);
                this.addView(imageLeft);
            }

            // Example: count 10 and current index 7 (page 8) give a left arrow, then dots for
            // pages 7 to 10 with the second focused. There is no right arrow, since 10 is not
            // above 12.
            for (int i = 0; i < 6; i++) {
                if ((newcount + i + 1) > count || count < 2)
                    break;
                ImageView imageView = new ImageView(this.context);
                if ((newcount + i + 1) == nowindx)
                    imageView.setImageResource(R.drawable.page_indicator_focused);
                else
                    imageView.setImageResource(R.drawable.page_indicator);
                //添加到GRoup中
                this.addView(imageView);
            }
            //后面加上箭头标识.
            if (count > newcount + 6) {
                ImageView imageRight = new ImageView(this.context);
                imageRight.setImageResource(R.drawable.you);
                this.addView(imageRight);
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }
}
