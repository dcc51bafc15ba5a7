package com.drarotix.qun.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter of image pages: every page is the layout given to the constructor, inflated when
 * the pager first shows it; the activity finds a page with getView(position) and fills it.
 */
public class DragImageViewPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final int pageLayoutId;
    private final SparseArray<View> pages = new SparseArray<>();
    private int count;

    public DragImageViewPagerAdapter(Context context, int pageLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.pageLayoutId = pageLayoutId;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    /** The page at position, made now if the pager has not made it yet. */
    public View getView(int position) {
        View page = pages.get(position);
        if (page == null) {
            page = inflater.inflate(pageLayoutId, null);
            pages.put(position, page);
        }
        return page;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = getView(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
