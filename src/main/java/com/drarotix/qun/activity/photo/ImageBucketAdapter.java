/*
 * Draws each album as a grid cell showing its name, its count and a cover taken from its first
 * item. Covers are loaded through BitmapCache. Each image view's tag holds the path it should
 * show, and the load callback sets a bitmap only while the tag still matches, so a recycled cell
 * never shows another album's cover. The album list is the activity's own list, and getCount
 * treats a null list as empty.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.model.ImageBucket;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.util.BitmapCache;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.List;

/**
 * 实现一个显示某张图片作为图片相册展面的
 *
 */
public final class ImageBucketAdapter extends XnwBaseAdapter {
    final String TAG = ImageBucketAdapter.class.getSimpleName();

    private final Context context;
    private final List buckets;
    /**
     * Each adapter instance has its own cache for album covers.
     */
    BitmapCache bitmapCache;

    public ImageBucketAdapter(Context context, List buckets) {
        this.context = context;
        this.buckets = buckets;
        bitmapCache = new BitmapCache();
    }

    final BitmapCache.ImageCallback imageCallback =
            new BitmapCache.ImageCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
                    if (imageView == null || bitmap == null) {
                        Log.e(TAG, "callback, bmp null");
                        return;
                    }

                    // The first extra argument is taken as the path and compared with the view's
                    // current tag. A mismatch means the cell was rebound to another album, so the
                    // bitmap is dropped.
                    String path = (String) params[0];
                    if (path != null && path.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Log.e(TAG, "callback, bmp not match");
                    }
                }
            };

    public int getCount() {
        if (buckets != null) {
            return buckets.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return buckets.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        Holder holder;
        // A new cell is inflated with a holder stored in its tag, and a recycled cell reuses that
        // holder.
        if (convertView == null) {
            holder = new Holder();
            itemView = LayoutInflater.from(context).inflate(R.layout.photo_image_bucket, null);
            holder.setImageView((ImageView) itemView.findViewById(R.id.image));
            holder.setSelectedIcon((ImageView) itemView.findViewById(R.id.isselected));
            holder.setNameText((TextView) itemView.findViewById(R.id.name));
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (Holder) itemView.getTag();
        }
        ImageBucket item = (ImageBucket) buckets.get(position);
        String folderName = item.bucketName;
        int count = item.count;
        // For example, an album named Camera with 12 images shows "Camera(12)".
        holder.getNameText().setText(folderName + "(" + count + ")");
        // The selection icon is hidden in every album cell.
        holder.getSelectedIcon().setVisibility(View.GONE);
        if (item.items != null && item.items.size() > 0) {
            String thumbnailPath = ((ImageItem) item.items.get(0)).getThumbnailPath();
            String imagePath = ((ImageItem) item.items.get(0)).getImagePath();
            // When the tag already equals this path, the cell is showing or loading that cover, so
            // it is not loaded again. Otherwise a placeholder stays until the callback sets the
            // bitmap.
            if (imagePath != null
                    && !imagePath.equals(holder.getImageView().getTag())) {
                holder.getImageView().setTag(imagePath);
                holder.getImageView().setImageResource(R.drawable.weibo_no_image);

                bitmapCache.loadImageDefault(
                        holder.getImageView(), thumbnailPath, imagePath, imageCallback);
            }
        } else {
            // An empty bucket clears the image and the tag, so any path shown later in this row
            // loads again.
            holder.getImageView().setTag(null);
            holder.getImageView().setImageBitmap(null);
        }
        return itemView;
    }

    /**
     * Keeps one cell's views so a recycled cell needs no findViewById calls.
     */
    private final class Holder {
        private ImageView imageView;
        private ImageView selectedIcon;
        private TextView nameText;

        private ImageView getImageView() {
            return imageView;
        }

        private void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        private ImageView getSelectedIcon() {
            return selectedIcon;
        }

        private void setSelectedIcon(ImageView selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        private TextView getNameText() {
            return nameText;
        }

        private void setNameText(TextView nameText) {
            this.nameText = nameText;
        }
    }
}
