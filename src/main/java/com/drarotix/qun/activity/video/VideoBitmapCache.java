/*
 * Loads video thumbnails off the main thread and keeps them in a path-keyed map of soft
 * references, so the garbage collector can reclaim them under memory pressure. loadThumbnail
 * answers a hit at once on the calling thread. On a miss it blanks the view, decodes a MINI_KIND
 * thumbnail on a nine-thread pool, stores it through cacheBitmap and posts the callback to the
 * main thread. Both methods lock on this instance around the ArrayMap.
 */
package com.drarotix.qun.activity.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VideoBitmapCache {

    final ExecutorService executor = Executors.newFixedThreadPool(9);
    private final ArrayMap softCache = new ArrayMap();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Once shut down, the pool rejects new tasks, so loadThumbnail must not be called afterwards.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public synchronized void loadThumbnail(final ImageView imageView, final String path,
                              final ImageCallback imageCallback) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap;

            // A soft reference cleared by the collector yields null, which falls through to a
            // fresh decode.
            if (softCache.containsKey(path)) {
                try {
                    SoftReference<Bitmap> reference = (SoftReference<Bitmap>) softCache.get(path);
                    bitmap = reference.get();
                    if (bitmap != null) {
                        if (imageCallback != null) {
                            imageCallback.onBitmapLoaded(imageView, bitmap, path);
                        }
                        return;
                    }
                } catch (NullPointerException e) {
                    softCache.remove(path);
                }
            }

            // Blanks the view so a recycled cell does not keep an older thumbnail while this one
            // decodes.
            imageView.setImageBitmap(null);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // May return null when no frame can be read; cacheBitmap then stores
                        // nothing, but the callback still runs with the null bitmap.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                        cacheBitmap(path, bitmap);
                        if (imageCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageCallback.onBitmapLoaded(imageView, bitmap, path);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    synchronized void cacheBitmap(String path, Bitmap bitmap) {
        if (!TextUtils.isEmpty(path) && bitmap != null) {
            SoftReference<Bitmap> sr = new SoftReference<>(bitmap);
            softCache.put(path, sr);
        }
    }

    public interface ImageCallback {
        void onBitmapLoaded(ImageView iv, Bitmap bitmap, Object... params);
    }
}
