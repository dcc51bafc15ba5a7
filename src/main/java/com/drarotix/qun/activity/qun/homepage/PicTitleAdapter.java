/*
 * Backs a list of blog entries in which each row shows the entry's title and the medium-size
 * version of its first picture. getView inflates a row only when no recycled view is passed in. It
 * caches the title and image views in a ViewHolder stored as the row's tag, so scrolling reuses
 * rows without repeating findViewById lookups.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class PicTitleAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * Raw list; getView casts each element to BlogItem, so it must hold only BlogItem instances.
     */
    private final List items;

    public PicTitleAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.qun_home_page_item_pic_title, null);
            holder = new ViewHolder();
            ViewHolder.setTitleView(holder, (TextView) convertView.findViewById(R.id.title_txt));
            ViewHolder.setImageView(holder, (AsyncImageView) convertView.findViewById(R.id.image_view));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was first inflated, so no view
            // lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        BlogItem item = (BlogItem) items.get(position);
        ViewHolder.getTitleView(holder).setText(item.getTitle());

        List<ImageInfo> picList = item.getPicList();
        // Only the first picture is shown, and an entry with no pictures makes no setPicture call.
        if (0 < picList.size()) {
            ImageInfo pic = picList.get(0);
            ViewHolder.getImageView(holder).setPicture(pic.getMedium());
        }


        return convertView;
    }

    /**
     * Holds the two child views of one row; the adapter reads and writes them only through these
     * static accessors.
     */
    static class ViewHolder {
        private TextView titleView;
        private AsyncImageView imageView;

        static void setTitleView(ViewHolder viewHolder, TextView view) {
            viewHolder.titleView = view;
        }

        static void setImageView(ViewHolder viewHolder, AsyncImageView view) {
            viewHolder.imageView = view;
        }

        static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        static AsyncImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }
    }

}
