/*
 * Binds media store image rows to cells in the single photo picker grid. newView inflates a cell
 * and stores a Holder in its tag. bindView turns the row into an ImageItem, reusing one from
 * OrderedImageList when its id is known, and loads the thumbnail through BitmapCache. A row with
 * no image path, such as the camera row, shows the camera icon with an empty tag. Each thumbnail's
 * tag holds its path, which both the load callback and the activity's click handler read.
 */
package com.drarotix.qun.activity.photo.select;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public final class PhotoSingleSelectorAdapter extends XnwCursorAdapter {

    private final String                TAG         = PhotoSingleSelectorAdapter.class.getSimpleName();

    private final BitmapCache           bitmapCache = new BitmapCache();

    /**
     * A cell can be recycled for another row before its bitmap arrives, so the bitmap is applied
     * only while the path it was loaded for still equals the view's tag.
     */
    private final BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                final String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public final class Holder {

        public ImageView thumbnail;
        /**
         * Path and rotation last requested for this cell. bindView skips the load when both still
         * match, so rebinding the same row starts no second load.
         */
        private String boundPath;
        private int boundRotation;
    }

    public PhotoSingleSelectorAdapter(final Context context, final Cursor c) {
        super(context, c, true);
    }

    private static ImageItem createImageItem(final Cursor cursor) {
        try {
            final String id = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            // An item already known by this id is returned as it is, with its stored degree.
            ImageItem imageItem = OrderedImageList.findById(id);
            if (imageItem != null) {
                return imageItem;
            }

            imageItem = new ImageItem();
            // A newly built item is marked selected before its path is checked.
            imageItem.setSelected(true);

            final String imagePath = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            // A null or empty path gives null, which bindView treats as the camera entry.
            if (!ValueUtil.isNotEmpty(imagePath)) {
                return null;
            }
            imageItem.setImageId(id);
            imageItem.setImagePath(imagePath);
            return imageItem;
        } catch (NullPointerException|SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor c) {

        final Holder holder = (Holder) view.getTag();
        if (null == holder) {
            return;
        }

        final ImageItem imageItem = createImageItem(c);
        if (null == imageItem) {
            // 第一行是拍照入口
            holder.thumbnail.setTag("");
            holder.thumbnail.setImageResource(R.drawable.img_camera);
            // Clearing boundPath forces a fresh load when this cell next shows a real image.
            holder.boundPath = null;
            holder.boundRotation = 0;
            return;
        }
        holder.thumbnail.setTag(imageItem.getImagePath());

        int rotation = imageItem.getDegree();
        // 0 means the rotation is not known yet. A nonzero value read from the file is stored on
        // the item, so later binds skip the read.
        if (rotation == 0) {
            rotation = ImageUtils.getImageDimension(imageItem.getImagePath());
            if (rotation != 0) {
                imageItem.setDegree(rotation);
            }
        }
        // A load starts only when the path or the rotation differs from what this cell last
        // requested.
        if (!imageItem.getImagePath().equals(holder.boundPath)
                || rotation != holder.boundRotation) {
            holder.boundPath = imageItem.getImagePath();
            holder.boundRotation = rotation;
            bitmapCache.loadImage(holder.thumbnail, null,
                    imageItem.getImagePath(), rotation, imageCallback);
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final Holder holder = new Holder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
        holder.thumbnail = view.findViewById(R.id.image);
        // Placeholder shown until the bitmap loads.
        holder.thumbnail.setImageResource(R.drawable.weibo_no_image);
        view.setTag(holder);
        return view;
    }
}
