/*
 * ViewPager adapter that shows each ImageItem as a zoomable image view and reuses views from a
 * pool. instantiateItem takes a pooled view or makes a new one, loads the image at its rotation,
 * and wires click and long-click to optional listeners. destroyItem returns the view to the pool.
 * setPrimaryItem records the page on screen for getPrimaryView, and POSITION_NONE from
 * getItemPosition makes notifyDataSetChanged rebuild every page.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.utils.SketchImageViewExUtl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class PictureAdapter extends PagerAdapter {

    private Context context;
    private List<ImageItem> images;
    /**
     * Views released by destroyItem, taken from the front on reuse. The pool has no size bound.
     */
    private LinkedList<SketchImageView> recycledViews = new LinkedList<>();
    private SketchImageView primaryView;

    private OnPageClickListener pageClickListener;
    private OnPageLongClickListener pageLongClickListener;

    public PictureAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((SketchImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SketchImageView v;
        // Zoom is enabled only when a view is created; reused views keep that setting.
        if (recycledViews.size() == 0) {
            v = new SketchImageView(context);
            v.setZoomEnabled(true);
        } else {
            v = recycledViews.removeFirst();
        }
        container.addView(v);
        ImageItem item = images.get(position);
        String path = item.getPath();
        SketchImageViewExUtl.loadImageWithZoom(path, item.getDegree(), v);
        // Listeners are set again on each use so a reused view reports its new position, not the
        // one it had before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener it returns false, so the long press counts as unhandled.
                if (pageLongClickListener != null) {
                    pageLongClickListener.onPageLongClick(v, position);
                } else {
                    return false;
                }
                return true;
            }
        });

        return v;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        primaryView = (SketchImageView) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setOnPageLongClickListener(OnPageLongClickListener listener) {
        pageLongClickListener = listener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }

    public interface OnPageLongClickListener {
        void onPageLongClick(View view, int position);
    }
}
