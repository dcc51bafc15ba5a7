/*
 * Shows a local or remote picture in an ImageView through Glide. A call with a remote url first
 * tags the view with "DELAY" plus the url and reruns itself 40 ms later, so when a view is rebound
 * quickly only the latest request goes ahead. With degree 0 Glide loads straight into the view.
 * Any other degree is decoded at 270×270 on a shared four-thread pool, rotated, and handed only to
 * the callback on the view's thread, so in that case the callback has to set the view.
 */
package com.drarotix.qun.activity.photo.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapCache {

    /**
     * Static, so all instances share these four threads for rotated loads.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public void loadImage( final ImageView imageView, final String local, final String remote, final int degree,
                           final ImageCallback callback ) {
        // Nothing is done when there is no source at all or when the view's context is already
        // destroyed.
        if ( ( TextUtils.isEmpty( local ) && TextUtils.isEmpty( remote ) ) || BaseActivityUtils.isContextDestroyed( imageView.getContext() ) ) {
            return;
        }
        // A null remote skips the delay, so local-only loads start at once. The rerun finds its
        // own DELAY tag and passes this check.
        if ( remote != null && !"DELAY".concat(remote).equals(imageView.getTag()) ) {
            final String d = "DELAY".concat(remote);
            imageView.setTag( d );
            imageView.postDelayed( new Runnable() {
                @Override
                public void run() {
                    // If another load has retagged the view within the 40 ms, this stale rerun is
                    // dropped.
                    if ( d.equals( imageView.getTag() ) ) {
                        // The retry keeps the requested rotation degree.
                        loadImage( imageView, local, remote, degree, callback );
                    }
                }
            }, 40 );
            return;
        }
        // The tag becomes the plain remote url, so a later call for the same url goes through the
        // delay again.
        imageView.setTag( remote );

        String path;
        // A local path wins over the remote url when both are given.
        if ( !TextUtils.isEmpty( local ) ) {
            path = local;
        } else if ( !TextUtils.isEmpty( remote ) ) {
            path = remote;
        } else {
            imageView.setImageBitmap( null );
            return;
        }
        // Cleared first so the previous picture does not show while the new one loads.
        imageView.setImageBitmap( null );
        if ( degree == 0 ) {
            Glide.with(imageView.getContext()).asBitmap().load(path)
                    .into(imageView);

        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The rotated branch treats path as a file on the device; if no such file
                        // exists, it returns without calling the callback.
                        final File f = new File( path );
                        if ( !f.exists() ) {
                            return;
                        }
                        if ( BaseActivityUtils.isContextDestroyed( imageView.getContext() ) ) {
                            return;
                        }
                        // target.get() blocks until Glide finishes decoding, which is why this
                        // runs on the executor and not the UI thread.
                        final FutureTarget<Bitmap> target = Glide.with(imageView.getContext()).asBitmap().load(path).submit(270,270);
                        Bitmap bitmap = target.get();
                        final Bitmap bitmap2 = ImageUtils.rotateBitmap( degree, bitmap );
                        if ( bitmap2 != null ) {
                            // The original is released only when rotation returns a new bitmap.
                            Glide.with(imageView.getContext()).clear( target );
                            bitmap = bitmap2;
                        }
                        final Bitmap result = bitmap;
                        if ( callback != null ) {
                            // Posted so that the callback runs on the view's thread, where views
                            // may be touched.
                            imageView.post( new Runnable() {
                                @Override
                                public void run() {
                                    callback.onImageLoaded( imageView, result, remote );
                                }
                            } );
                        }
                    } catch ( final Exception e ) {
                        // A failure is only printed, and the callback is not called.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void loadImageDefault( final ImageView imageView, final String local, final String url,
                                  final ImageCallback callback ) {
        // With degree 0 the picture goes straight into the view, and the callback is never
        // invoked.
        loadImage( imageView, local, url, 0, callback );
    }

    public interface ImageCallback {
        /**
         * In this class params holds one element, the remote url passed to loadImage.
         */
        void onImageLoaded( ImageView imageView, Bitmap bitmap, Object... params );
    }
}
