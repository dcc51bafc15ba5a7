/*
 * Shows a local file or, failing that, a URL in an ImageView through Glide. With width 0 Glide
 * loads straight into the view. Otherwise a shared pool decodes an existing local file, rotates it
 * and posts the bitmap to the callback on the view's thread. Requests with a non-null URL are
 * debounced through the view tag: the first call tags the view and reposts itself after 40 ms, and
 * it proceeds only if no newer request has retagged the view meanwhile.
 */
package com.drarotix.qun.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drarotix.qun.utils.ImageUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache {
    /**
     * Static and shared by every instance, so at most four background decodes run at once and
     * further ones queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public interface ImageCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... extras);
    }

    public void loadImage(ImageView imageView, String pathOrg, String urlOrg, ImageCallback callback) {
        loadImage(imageView, pathOrg, urlOrg, 0, callback);
    }

    public void loadImage(final ImageView imageView, final String pathOrg, final String urlOrg, final int width, final ImageCallback callback) {
        // When both path and URL are empty nothing happens, and the view keeps what it showed.
        if (!TextUtils.isEmpty(pathOrg) || !TextUtils.isEmpty(urlOrg)) {
            Context context = imageView.getContext();
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            // A null URL proceeds at once. A non-null URL proceeds only on the delayed pass, while
            // the view still carries this request's DELAY tag. For example, with URL "u" the first
            // call tags "DELAYu" and posts; 40 ms later the tag still matches, so this branch runs
            // and retags the view as "u".
            if (urlOrg == null || ("DELAY" + urlOrg).equals(imageView.getTag())) {
                imageView.setTag(urlOrg);
                final String path;
                // A local path wins over the URL when both are given.
                if (!TextUtils.isEmpty(pathOrg)) {
                    path = pathOrg;
                } else if (TextUtils.isEmpty(urlOrg)) {
                    imageView.setImageBitmap(null);
                    return;
                } else {
                    path = urlOrg;
                }
                // Blanks the view before loading so a previous picture does not linger during the
                // load.
                imageView.setImageBitmap(null);
                if (width == 0) {
                    Glide.with(imageView.getContext()).asBitmap().load(path).into(imageView);
                    return;
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only files present on disk are decoded. A URL fails this check,
                                // so nothing is delivered and the callback is not called.
                                if (new File(path).exists()) {
                                    Context ctx = imageView.getContext();
                                    // Checked again because the Activity may finish while the task
                                    // waits in the queue.
                                    if (!(ctx instanceof Activity) || !((Activity) ctx).isFinishing()) {
                                        // Decodes at 270x270 first, then turns it by "width", which
                                        // callers hand in as the picture's rotation (as util.BitmapCache
                                        // does). If the turn returns null, the decoded bitmap is kept.
                                        FutureTarget<Bitmap> target = Glide.with(imageView.getContext()).asBitmap().load(path).submit(270, 270);
                                        Bitmap image = target.get();
                                        Bitmap zoom = ImageUtils.rotateBitmap(width, image);
                                        if (zoom != null) {
                                            // The Glide request is cleared only when a rotated
                                            // copy replaces its bitmap. Without rotation the Glide
                                            // bitmap itself is delivered.
                                            Glide.with(imageView.getContext()).clear(target);
                                            image = zoom;
                                        }
                                        // With a null callback the decoded bitmap is dropped;
                                        // nothing in this branch sets it on the view.
                                        if (callback != null) {
                                            final Bitmap loaded = image;
                                            // Posting moves the callback onto the view's thread.
                                            // The URL is passed as the only extra.
                                            imageView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onImageLoaded(imageView, loaded, urlOrg);
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Failures, including errors from target.get, are printed and
                                // swallowed, and the callback is not called.
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
            }
            // Tag the view and load shortly after; a newer request on the same view replaces the tag
            final String delayTag = "DELAY" + urlOrg;
            imageView.setTag(delayTag);
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delayTag.equals(imageView.getTag())) {
                        // The retry keeps the requested width, so it takes the same path as the
                        // original request.
                        BitmapCache.this.loadImage(imageView, pathOrg, urlOrg, width, callback);
                    }
                }
            }, 40);
        }
    }
}
