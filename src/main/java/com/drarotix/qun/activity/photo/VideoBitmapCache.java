/*
 * Caches video thumbnails by file path behind soft references and creates missing ones on a fixed
 * pool of nine threads. loadBitmap answers from the map when the referenced bitmap still exists.
 * Otherwise it queues a ThumbnailUtils MINI_KIND job whose result is stored through putBitmap and
 * delivered through the Handler. release shuts the pool down, after which no new jobs can be
 * queued.
 */
package com.drarotix.qun.activity.photo;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoBitmapCache {
    public interface ImageCallback {
	void onBitmapLoaded(ImageView imageView, Bitmap bmp, Object... params);
    }

    final ExecutorService executor = Executors.newFixedThreadPool(9);
    private HashMap<String, SoftReference<Bitmap>>  bitmapMap = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Built on the constructing thread's looper, so callbacks run on that thread; the cache must
     * be created on a thread that has a looper, such as the UI thread.
     */
    Handler	handler	= new Handler();

    public void release() {
	executor.shutdown();
    }

    /**
     * Synchronized with loadBitmap because pool threads call it while the UI thread reads the map;
     * empty paths and null bitmaps are not stored.
     */
    synchronized void putBitmap(final String path, final Bitmap bitmap) {
	if (!TextUtils.isEmpty(path) && bitmap != null) {
	    bitmapMap.put(path, new SoftReference<Bitmap>(bitmap));
	}
    }

    /**
     * Delivers a cached thumbnail at once, otherwise clears the view and
     * creates the thumbnail in the background, posting it back on the handler.
     */
    public synchronized void loadBitmap(final ImageView view, final String path,
	    final ImageCallback callback) {
	if (TextUtils.isEmpty(path))
	    return;

	final boolean containsKey = bitmapMap.containsKey(path);
	if (containsKey) {
	    try {
		// A reference whose bitmap was collected yields null and falls through to a fresh load,
		// and putBitmap then overwrites the entry.
		final Bitmap bitmap = bitmapMap.get(path).get();
		if (bitmap != null) {
		    if (callback != null)
			callback.onBitmapLoaded(view, bitmap, path);
		    return;
		}
	    } catch (NullPointerException e) {
		bitmapMap.remove(path);
	    }
	}
	// Clearing the view first keeps a recycled cell from showing the previous row's thumbnail
	// while the new one is built.
	view.setImageBitmap(null);
	executor.execute(new Runnable() {
	    @Override
	    public void run() {
		try {
		    final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
		    putBitmap(path, bitmap);
		    // A null thumbnail is still posted; VideoAdapter's callback treats null as a miss and
		    // only logs it.
		    if (callback != null) {
			handler.post(new Runnable() {
			    @Override
			    public void run() {
				callback.onBitmapLoaded(view, bitmap, path);
			    }
			});
		    }
		} catch (Exception t) {
		    t.printStackTrace();
		}
	    }
	});
    }
}
