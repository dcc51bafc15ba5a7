/*
 * Fills a grid of local videos from a cursor, one cell per row, each with a thumbnail and a
 * formatted duration. newView inflates a cell and stores a Holder in its tag. bindView reuses that
 * Holder, sets the row's file path as the image tag and asks the shared VideoBitmapCache for a
 * thumbnail; the callback draws the thumbnail only if the tag still matches. A row lacking a _data
 * column is drawn as the fixed record tile, and VideoSelectorActivity's click handler reads path
 * and length back from the tags.
 */
package com.drarotix.qun.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.MediaUtil;

@SuppressLint("InflateParams")
public final class VideoAdapter extends XnwCursorAdapter {

    final String logTag = VideoAdapter.class.getSimpleName();
    public VideoBitmapCache bitmapCache = new VideoBitmapCache();
    /**
     * Runs on the main thread after a background load, or at once on a cache hit; params[0] is the
     * path the load was started for.
     */
    VideoBitmapCache.ImageCallback imageCallback = new VideoBitmapCache.ImageCallback() {
        @Override
        public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String path = (String) params[0];

                AppUtils.debugLog(VideoAdapter.class.getSimpleName(), "imageLoad path="
                        + path);

                // Cells are recycled: if a view was rebound from path A to path B before A's
                // thumbnail arrived, its tag is B, so A's bitmap is dropped instead of appearing
                // in the wrong cell.
                if (path != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(logTag, "callback, bmp not match");
                }
            } else {
                Log.e(logTag, "callback, bmp null");
            }
        }
    };

    public VideoAdapter(Context context, Cursor c) {
        super(context, c, true);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = (Holder) view.getTag();
        if (cursor == null) {
            return;
        }
        int dataIndex = cursor.getColumnIndex("_data");
        // Only the row prepended by VideoCursorLoader lacks _data; its tags are cleared so a click
        // on it carries no path.
        if (dataIndex == -1) {
            holder.videoImage.setTag("");
            holder.videoImage.setImageResource(R.drawable.img_video_record);
            holder.durationText.setText("");
            holder.durationText.setTag("");
            holder.rootLayout.setVisibility(View.GONE);
            return;
        }
        String videoPath = cursor.getString(dataIndex);
        // Rows that have _data must also have a duration column, or getColumnIndexOrThrow throws.
        int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));

        holder.videoImage.setTag(videoPath);
        bitmapCache.loadThumbnail(holder.videoImage, videoPath, imageCallback);
        String len = MediaUtil.formatMinutesSeconds(duration, false);
        holder.durationText.setText(len);
        holder.durationText.setTag(len);
        holder.rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater li = LayoutInflater.from(context);
        View itemView = li.inflate(R.layout.item_video, null);
        Holder holder = new Holder();
        holder.rootLayout = itemView.findViewById(R.id.rl_bg);
        holder.videoImage = itemView.findViewById(R.id.iv_video);
        holder.playIcon = itemView.findViewById(R.id.iv_icon_play);
        holder.durationText = itemView.findViewById(R.id.tv);
        itemView.setTag(holder);
        return itemView;
    }

    public final class Holder {
        private RelativeLayout rootLayout;
        public ImageView videoImage;
        public ImageView playIcon;
        public TextView durationText;
    }
}
