package com.drarotix.qun.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The pages of the chat's "+" menu (AddOfChatActivityMgr) in its ViewPager, and the page dots
 * under it: as page listener it enables the dot of the page shown and disables the others.
 */
final class MsgAddPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<? extends View> pages;
    private final int pageCount;
    private final LinearLayout points;

    /** pageCount pages are shown (pages must hold that many); points holds one dot per page. */
    MsgAddPagerAdapter(Context context, List<? extends View> pages, int pageCount, LinearLayout points) {
        this.pages = pages;
        this.pageCount = Math.min(pageCount, pages.size());
        this.points = points;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A page view kept from an earlier attach is moved, not added twice.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.getChildCount(); i++) {
            points.getChildAt(i).setEnabled(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
