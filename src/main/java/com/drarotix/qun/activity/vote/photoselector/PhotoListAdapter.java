/*
 * Binds a cursor of image rows to grid cells, turning each row into an ImageItem and loading its
 * thumbnail through BitmapCache. newView creates a cell carrying a Holder tag. bindView builds the
 * item, tags the image view with its path, and starts a load only when the path or degree value
 * differs from the cell's last load. The load callback sets the bitmap only if the view's tag
 * still matches, so recycled cells do not show a stale image. Rows that yield no item show the
 * camera drawable.
 */
package com.drarotix.qun.activity.vote.photoselector;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.util.BitmapCache;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ValueUtil;

class PhotoListAdapter extends XnwCursorAdapter {
    private final BitmapCache bitmapCache = new BitmapCache();
    private final String logTag = getClass().getSimpleName();

    public PhotoListAdapter(Context context, Cursor c) {
        super(context, c, true);
    }

    // 从游标读取图片信息，已缓存的直接返回
    private static ImageItem buildImageItem(Cursor cursor) {
        try {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            ImageItem ret = OrderedImageList.findById(id);
            if (ret != null) {
                return ret;
            }

            ret = new ImageItem();
            ret.setSelected(true);
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            if (ValueUtil.isNotEmpty(path)) {
                ret.setImageId(id);
                ret.setImagePath(path);
                return ret;
            }
        } catch (NullPointerException | SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The Holder set in newView.
        PhotoListAdapter.Holder holder = (PhotoListAdapter.Holder) view.getTag();
        if (holder != null) {
            ImageItem item = buildImageItem(cursor);
            if (item == null) {
                // The empty tag makes any pending load for this view fail the path check in the
                // callback. Clearing the holder forces a reload the next time the cell binds a
                // real item.
                holder.imageView.setTag("");
                holder.imageView.setImageResource(R.drawable.img_camera);
                Holder.setImagePath(holder, null);
                Holder.setThumbSize(holder, 0);
                return;
            }
            holder.imageView.setTag(item.getImagePath());

            // A degree of 0 counts as not yet computed, so it is read with
            // ImageUtils.getImageDimension and cached on the item when nonzero; a file whose value
            // is 0 is read again on every bind.
            int orientationFromExif = item.getDegree();
            if (orientationFromExif == 0) {
                orientationFromExif = ImageUtils.getImageDimension(item.getImagePath());
                if (orientationFromExif != 0) {
                    item.setDegree(orientationFromExif);
                }
            }

            // When the path and value match the cell's last load, the current bitmap is kept; e.g.
            // rebinding the same row while scrolling starts no new load.
            if (!item.getImagePath().equals(Holder.getImagePath(holder)) || orientationFromExif != Holder.getThumbSize(holder)) {
                Holder.setImagePath(holder, item.getImagePath());
                Holder.setThumbSize(holder, orientationFromExif);
                bitmapCache.loadImage(holder.imageView, null, item.getImagePath(), orientationFromExif, imageCallback);
                return;
            }
        }
    }

    private final BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        @Override
        public void onImageLoaded(ImageView photo, Bitmap bmp, Object... args) {
            if (photo != null && bmp != null) {
                // The code takes args[0] as the path the load was for; a mismatch with the view's
                // tag means the cell was rebound in the meantime.
                String path = (String) args[0];
                if (path != null && path.equals(photo.getTag())) {
                    photo.setImageBitmap(bmp);
                } else {
                    Log.e(logTag, "callback, bmp not match");
                }
            } else {
                Log.e(logTag, "callback, bmp null");
            }
        }
    };

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        Holder holder = new Holder();
        // Inflated without a parent; bindView reads the Holder back from the tag.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
        holder.imageView = convertView.findViewById(R.id.image);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Records what the cell last loaded: imagePath, and in thumbSize the degree value that
     * bindView used.
     */
    public final class Holder {
        public ImageView imageView;
        private int thumbSize;
        private String imagePath;

        static int getThumbSize(Holder holder) {
            return holder.thumbSize;
        }

        static String getImagePath(Holder holder) {
            return holder.imagePath;
        }

        static void setThumbSize(Holder holder, int thumbSize) {
            holder.thumbSize = thumbSize;
        }

        static void setImagePath(Holder holder, String imagePath) {
            holder.imagePath = imagePath;
        }
    }
}
