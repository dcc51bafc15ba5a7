/*
 * Supplies pages for a looping image carousel of blog entries, each page a clickable image showing
 * the medium version of the entry's first picture. getCount inflates the page count so the pager
 * can keep moving forward, and instantiateItem maps each page back to an entry by taking the
 * position modulo the list size. Pages removed by destroyItem go into a pool that instantiateItem
 * draws from before inflating a new view.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片Adapter
 */
public final class PicTopAdapter extends PagerAdapter {

    private final Context context;

    private final List items;
    /**
     * Pool of page views detached by destroyItem; instantiateItem takes from its front.
     */
    private final List recycledViews;


    public PicTopAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        recycledViews = new ArrayList();
    }

    @Override
    public int getCount() {
        // 当轮播的图片数量>1时，返回 100 * items.size() 个页面，按 position % items.size() 循环显示
        if (items.size() == 1) return 1;
        // With 3 items this gives 300 pages, and page 7 shows item 7 % 3 = 1. An empty list yields
        // 0 pages.
        return 100 * items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the data
        // set is reported as changed.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        AsyncImageView imageView;

        if (recycledViews.size() == 0) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.layout_pic_top_item, null);
            imageView = (AsyncImageView) view;
        } else {
            imageView = (AsyncImageView) recycledViews.get(0);
            recycledViews.remove(0);
        }

        final BlogItem item = (BlogItem) this.items.get(position % this.items.size());
        List<ImageInfo> picList = item.getPicList();
        if (0 < picList.size()) {
            ImageInfo pic = picList.get(0);
            imageView.setPicture(pic.getMedium());
        }


        // The listener is set again on each bind, so a reused view opens the entry it now shows
        // rather than the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogAdapter.openBlog(getContext(), item.getJsonObject());
            }
        });

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((AsyncImageView) object);
    }

    private Context getContext() {
        return this.context;
    }
}
