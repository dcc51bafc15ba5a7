/*
 * Supplies the horizontal picture list of a home page section. Each view shows one BlogItem's
 * first picture at a fixed height of 90 dp, with the width keeping the picture's aspect ratio.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class PicAdapter extends XnwBaseAdapter {
    private final Context context;
    private final List blogItems;

    public PicAdapter(Context context, List blogItems) {
        this.context = context;
        this.blogItems = blogItems;
    }

    @Override
    public int getCount() {
        return blogItems.size();
    }

    @Override
    public Object getItem(int position) {
        return blogItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qun_home_page_item_pic, null);
        } else {
            view = convertView;
        }

        BlogItem item = (BlogItem) blogItems.get(position);
        List<ImageInfo> picList = item.getPicList();

        // A blog with no pictures, or whose first picture has a zero width or height, gets no
        // picture set here. The zero check also keeps the division below from running with a zero
        // height.
        if (picList.size() != 0) {
            ImageInfo imageInfo = picList.get(0);

            if (imageInfo.getWidth() != 0 && imageInfo.getHeight() != 0) {
                // The inflated root is expected to hold the image view as its first child.
                AsyncImageView imageView = (AsyncImageView) ((ViewGroup) view).getChildAt(0);

                int h = DensityUtil.dip2px(context, 90.0F);
                // The width scales by the aspect ratio. For example, an 800x600 picture with h of
                // 270 px gives 800 * 270 / 600 = 360 px, and the cast drops any fraction.
                int w = (int) (imageInfo.getWidth() * h * 1.0 / imageInfo.getHeight());

                imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                imageView.setPicture(imageInfo.getMedium());
            }
        }

        return view;
    }
}
