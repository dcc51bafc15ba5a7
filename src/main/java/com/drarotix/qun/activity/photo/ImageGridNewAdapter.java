/*
 * Binds a shared list of ImageItem values to grid cells of thumbnail plus check mark. Thumbnails
 * load through a BitmapCache with a callback, and each image view is tagged with its path so a
 * result that arrives after the cell was reused is dropped. The check mark shows whether the item
 * is in the shared selected list, and tapping it hands the cell position to the listener. The
 * listener owns the list changes and the redraw.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.util.BitmapCache;
import com.drarotix.qun.activity.photo.util.ImageItemUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.ImageUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public final class ImageGridNewAdapter extends XnwBaseAdapter {

    private final String logTag = ImageGridNewAdapter.class.getSimpleName();
    private final Context context;
    private final ArrayList items;
    private final ArrayList selectedItems;
    private final BitmapCache bitmapCache;
    private int limit;
    private OnItemCheckedListener checkedListener;
    /**
     * Expects objects[0] to hold the image path. A bitmap is set only if that path still equals
     * the view's tag, because a recycled cell may by then show another image.
     */
    private final BitmapCache.ImageCallback imageCallback = (bitmapIv, bmp, objects) -> {
        if (bitmapIv == null || bmp == null) {
            Log.e(logTag, "callback, bmp null");
        } else {
            String path = (String) objects[0];
            if (path == null || !path.equals(bitmapIv.getTag())) {
                Log.e(logTag, "callback, bmp not match");
            } else {
                bitmapIv.setImageBitmap(bmp);
            }
        }
    };

    public ImageGridNewAdapter(final Context context,
                               final ArrayList items,
                               final ArrayList selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        bitmapCache = new BitmapCache();
    }

    public void setLimit(int lmt) {
        limit = lmt;
    }

    public void setCheckedListener(final OnItemCheckedListener listener) {
        checkedListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        int count = 0;
        if (items != null) {
            count = items.size();
            Log.w("grid", "count=" + count);
        } else {
            Log.w("grid", "mBucketList=null");
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because items have no id of their own.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder viewHolder;
        if (view == null) {
            viewHolder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid_image, null);
            viewHolder.imageView = view.findViewById(R.id.image);
            viewHolder.selectedView = view.findViewById(R.id.isselected);
            // The placeholder is set only when a cell is first created; a recycled cell keeps its
            // old image until the new bitmap arrives.
            viewHolder.imageView.setImageResource(R.drawable.weibo_no_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        final ImageItem item = (ImageItem) items.get(position);

        // Rotation degree is read from the file once and cached on the item
        int degree = item.getDegree();
        // Zero is treated as "not yet read", so an image whose degree really is 0 has its file
        // read again on each bind.
        if (degree == 0) {
            degree = ImageUtils.getImageDimension(item.getImagePath());
            if (degree != 0) {
                item.setDegree(degree);
            }
        }
        // Reload only when the recycled view shows another image or rotation
        if (!item.getImagePath().equals(viewHolder.path) || degree != viewHolder.degree) {
            // The tag must be set before loadImage, because the callback compares against it to
            // accept or drop the bitmap.
            viewHolder.imageView.setTag(item.getImagePath());
            viewHolder.path = item.getImagePath();
            viewHolder.degree = degree;
            bitmapCache.loadImage(viewHolder.imageView, item.getThumbnailPath(), item.getImagePath(),
                    degree, imageCallback);
        }
        if (!ImageItemUtil.containsItem(selectedItems, item)) {
            viewHolder.selectedView.setImageResource(R.drawable.img_to_choose);
        } else {
            viewHolder.selectedView.setImageResource(R.drawable.img_pic_choosed);
        }
        // The listener is set again on every bind, because a recycled cell's position changes.
        viewHolder.selectedView.setOnClickListener(v -> {
            if (checkedListener != null) checkedListener.onItemChecked(v, position);
        });
        return view;
    }

    private final class Holder {
        private ImageView imageView, selectedView;
        /**
         * Record the path and degree last requested for this cell, so that rebinding the same
         * image starts no new load.
         */
        private String path;
        private int degree;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(View v, int position);
    }
}
