/*
 * Passes a URL and a LoadListener to the Sketch object got from Sketch.d for the view's context;
 * when the listener's e callback receives a LoadResult, it calls the view's m with the URL and
 * hands the zoom value to the zoomer's C.
 */
package com.drarotix.qun.utils;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;
import me.panpf.sketch.zoom.ImageZoomer;

public final class SketchImageViewExUtl {

    public static void loadImageWithZoom(final String url, final int zoom, final SketchImageView imageView) {
        Sketch sketch = Sketch.d(imageView.getContext());
        sketch.c(url, new LoadListener() {
            // Callbacks a, b and c have empty bodies, so an error or cancel reported there leaves
            // the view unchanged by this code.
            @Override
            public void a() {
            }

            @Override
            public void b(ErrorCause errorCause) {
            }

            @Override
            public void c(CancelCause cause) {
            }

            @Override
            public void e(LoadResult result) {
                if (imageView != null) {
                    imageView.m(url);
                    ImageZoomer imageZoomer = imageView.getZoomer();
                    // When getZoomer returns null, the zoom value is not applied.
                    if (imageZoomer != null) {
                        imageZoomer.C(zoom);
                    }
                }
            }


        }).c();
    }
}
