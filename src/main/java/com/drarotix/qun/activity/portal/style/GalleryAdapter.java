/*
 * Base pager adapter that reports an endless page count and maps each pager position back onto a
 * real page index with a modulo, so subclasses only supply getRealCount and createView.
 */
package com.drarotix.qun.activity.portal.style;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class GalleryAdapter extends PagerAdapter {


    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE pages keeps the pager scrolling; getRealCount must be above
        // zero, since instantiateItem takes the position modulo it.
        return Integer.MAX_VALUE; //无限大的轮播数，这样才能实现无限滚动
    }

    public abstract int getRealCount();
    public abstract View createView(int position);


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        int p = position % getRealCount();
        View view = createView(p <= 0 ? p + getRealCount() : p);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 移除已销毁的页面
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 更新数据时强制刷新
        return PagerAdapter.POSITION_NONE;
    }
}
