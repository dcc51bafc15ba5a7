/*
 * Binds the merged video cursor to grid cells that hold a thumbnail, a duration label and a
 * container around them. Rows without a DATA column are drawn as the record cell. Other rows tag
 * the thumbnail with the file path, request a thumbnail from VideoBitmapCache and tag the duration
 * label with its formatted text, so VideoSelectorActivity can read both back from the Holder on a
 * click. The callback shows a loaded bitmap only while the view's tag still matches its path.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.MediaUtil;

@SuppressLint("InflateParams")
public class VideoAdapter extends XnwCursorAdapter {
    final String	logTag	= VideoAdapter.class.getSimpleName();

    /**
     * Stored as the view tag by newView; bindView reads it back and expects every bound view to
     * come from newView.
     */
    public class Holder {
	public ImageView	thumbnail;
	public TextView		duration;
	private RelativeLayout	container;
    }

    VideoBitmapCache.ImageCallback	imageCallback	= new VideoBitmapCache.ImageCallback() {
	@Override
	public void onBitmapLoaded(final ImageView imageView, final Bitmap bmp, final Object... params) {
	    if (imageView == null || bmp == null) {
		Log.e(logTag, "callback, bmp null");
	    } else {
		final String path = (String) params[0];
		System.out.println("imageLoad path=" + path);
		if ((path != null) && path.equals(imageView.getTag()))
		    imageView.setImageBitmap(bmp);
		else
		    Log.e(logTag, "callback, bmp not match");
	    }
	}
    };

    public VideoAdapter(final Context context, final Cursor cursor) {
	super(context, cursor, true);
    }

    public VideoBitmapCache	bitmapCache	= new VideoBitmapCache();

    @Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
	final Holder holder = (Holder) view.getTag();
	if (cursor == null)
	    return;
	// getColumnIndex returns -1 instead of throwing, and a MergeCursor reports the columns of the
	// row it is on, which is how the id-only row from VideoCursorLoader is told apart.
	final int colData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
	if (colData == -1) {
	    // the leading row without a data column is the record entry
	    holder.thumbnail.setTag("");
	    holder.thumbnail.setImageResource(R.drawable.img_video_record);
	    holder.duration.setText("");
	    holder.duration.setTag("");
	    holder.container.setVisibility(View.GONE);
	    return;
	}
	final String path = cursor.getString(colData);
	// MediaStore DURATION is in milliseconds; the formatted text is shown and also kept as the
	// label's tag for the click handler.
	final int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
	holder.thumbnail.setTag(path);
	bitmapCache.loadBitmap(holder.thumbnail, path, imageCallback);
	final String durationStr = MediaUtil.formatMinutesSeconds(duration, false);
	holder.duration.setText(durationStr);
	holder.duration.setTag(durationStr);
	// The record row hides the container, so each video row must make it visible again in case the
	// view was recycled from position 0.
	holder.container.setVisibility(View.VISIBLE);
    }

    @Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	final View v = LayoutInflater.from(context).inflate(R.layout.item_video, null);
	final Holder holder = new Holder();
	holder.container = v.findViewById(R.id.rl_bg);

	holder.thumbnail = v.findViewById(R.id.iv_video);
	final ImageView play = v.findViewById(R.id.iv_icon_play);
	holder.duration = v.findViewById(R.id.tv);
	v.setTag(holder);
	return v;
    }
}
