/*
 * Binds rows of a MediaStore image cursor to grid cells that each show one thumbnail. getImageItem
 * turns the current row into an ImageItem, reusing the instance OrderedImageList holds for that id
 * when one exists, and otherwise building a new one from the id and data path. bindView stamps the
 * path as the ImageView tag and works out the rotation. It asks BitmapCache to load only when the
 * path or rotation differs from what the cell's Holder last requested. The shared imageCallback
 * sets the bitmap only if the view's tag still equals the loaded path, so a recycled cell never
 * shows another row's image.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;

@SuppressLint("InflateParams")
public class PhotoSingleSelectorAdapter extends XnwCursorAdapter {
    private final String  logTag = PhotoSingleSelectorAdapter.class.getSimpleName();

    /**
     * Per-cell state kept as the inflated view's tag; path and rotation record the last load
     * requested for this cell, so bindView can skip repeat loads.
     */
    public class Holder {
	public ImageView	image;
	private String		path;
	private int			rotation;
    }

    private final BitmapCache.ImageCallback imageCallback	= new BitmapCache.ImageCallback() {
	@Override
	public void onImageLoaded(final ImageView image, final Bitmap bmp, final Object... params) {
	    if ((image == null) || (bmp == null)) {
		Log.e(logTag, "callback, bmp null");
	    } else {
		// The first extra parameter is treated as the image path; comparing it with the tag drops
		// results that arrive after the cell was rebound to another row.
		final String path = (String) params[0];
		if ((path != null) && path.equals(image.getTag()))
		    image.setImageBitmap(bmp);
		else
		    Log.e(logTag, "callback, bmp not match");
	    }
	}
    };

    public PhotoSingleSelectorAdapter(final Context context, final Cursor cursor) {
	super(context, cursor, true);
    }

    private final BitmapCache	bitmapCache	= new BitmapCache();

    @Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
	final Holder holder = (Holder) view.getTag();
	if (holder == null)
	    return;
	final ImageItem item = getImageItem(cursor);
	if (item != null) {
	    holder.image.setTag(item.getPath());
	    // A zero degree on the item triggers a lookup on the file through ImageUtils.getDegree,
	    // and a non-zero result is stored on the item.
	    int rotation = item.getDegree();
	    if (rotation == 0) {
		rotation = ImageUtils.getDegree(item.getPath());
		if (rotation != 0) {
		    item.setDegree(rotation);
		}
	    }
	    // Example: rebinding a cell to the same path at rotation 90, after a load at 90, makes no
	    // new request; a new path or a changed rotation does.
	    if (!item.getPath().equals(holder.path) || (rotation != holder.rotation)) {
		holder.path = item.getPath();
		holder.rotation = rotation;
		bitmapCache.loadImage(holder.image, null, item.getPath(), rotation, imageCallback);
	    }
	} else {
	    // With no item, the empty tag makes any late callback for this cell fail its match, and
	    // resetting Holder makes the next real row load for certain.
	    holder.image.setTag("");
	    holder.image.setImageResource(R.drawable.img_camera);
	    holder.path = null;
	    holder.rotation = 0;
	}
    }

    @Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	final Holder holder = new Holder();
	final View v = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
	holder.image = v.findViewById(R.id.image);
	holder.image.setImageResource(R.drawable.weibo_no_image);
	v.setTag(holder);
	return v;
    }

    private static ImageItem getImageItem(final Cursor cursor) {
	try {
	    final String id = cursor.getString(cursor
		    .getColumnIndexOrThrow(Media._ID));
	    // An item OrderedImageList already holds under this id is returned as is, with its stored
	    // path and degree.
	    final ImageItem _findByKey = OrderedImageList.findByKey(id);
	    if (_findByKey != null) {
		return _findByKey;
	    }
	    final ImageItem next = new ImageItem();
	    next.setSelected(true);
	    final String path = cursor.getString(cursor
		    .getColumnIndexOrThrow(Media.DATA));

	    // When the path check fails, null is returned and bindView draws the camera cell.
	    if (!T.isValid(path))
		return null;
		next.setKey(id);
		next.setPath(path);
		return next;
	} catch (NullPointerException e) {
	    e.printStackTrace();
	} catch (SQLiteException e) {
	    e.printStackTrace();
	}
	return null;
    }
}
