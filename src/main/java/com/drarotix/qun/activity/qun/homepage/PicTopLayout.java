/*
 * Hosts a 180dp-high ViewPager fed by PicTopAdapter and advances it one page every 3 seconds while
 * more than one entry is shown. A main-thread Handler moves the pager forward on message 0 but
 * does not queue itself again; the next tick is queued when the resulting scroll enters the
 * settling state. Dragging cancels the pending tick, attaching to a window restarts it and
 * detaching cancels it. setData copies the given entries into the layout's own list and builds a
 * fresh adapter on it.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片section
 */
public final class PicTopLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * List owned by this layout and shared with the adapter; setData refills it.
     */
    private List data;
    private PicTopAdapter adapter;


    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AppUtils.logInfo(PicTopLayout.this.getClass().getSimpleName(), ":handleMessage");

            // On the last page it wraps to 0: with 300 pages, current item 299 plus 1 equals the
            // count, so the pager jumps back to page 0.
            if (viewPager.getCurrentItem() + 1 == adapter.getCount()) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

        }
    };


    public PicTopLayout(Context context) {
        this(context, null);
    }

    public PicTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        this.initViewPager();
    }

    private void initViewPager() {
        int w, h;

        // 初始化viewpager
        viewPager = new ViewPager(this.getContext());

        w = ViewGroup.LayoutParams.MATCH_PARENT;
        h = DensityUtil.dip2px(getContext(), 180);

        ViewGroup.LayoutParams layoutParam = new ViewPager.LayoutParams();
        layoutParam.width = w;
        layoutParam.height = h;

        this.addView(viewPager, layoutParam);


        viewPager.addOnPageChangeListener(this);
        data = new ArrayList();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A user drag cancels the timer. When the pager starts settling, after a drag or a
        // programmatic page change, any pending tick is replaced by one 3 seconds out.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            //停止定时
            handler.removeMessages(0);
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            //启动定时
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter check keeps the timer off until setData has run, and a single entry never
        // auto-advances.
        if (adapter != null && data.size() > 1) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the message first stops the handler from moving a pager that is no longer on
        // screen.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void setData(List<BlogItem> items) {
        // 接收数据
        this.data.clear();
        // Copying keeps the adapter's list apart from the caller's list.
        this.data.addAll(items);

        // 设置展示的数据
        // 创建适配器
        this.adapter = new PicTopAdapter(this.getContext(), this.data);
        // 绑定适配器
        this.viewPager.setAdapter(adapter);


        // 设置定时器
        if (this.data.size() > 1) {
            //启动定时
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
