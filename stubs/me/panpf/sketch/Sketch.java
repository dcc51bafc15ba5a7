// Stand-in for Sketch's entry class (me.panpf:sketch, not served by any registry): loads a bitmap
// through Glide (served) and reports to a LoadListener.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Sketch d(Context context) {
        return new Sketch(context);
    }

    /** Prepares a load of the image at the URI; {@link LoadHelper#c()} starts it. */
    public LoadHelper c(String uri, LoadListener listener) {
        return new LoadHelper(context, uri, listener);
    }

    public static class LoadHelper {
        private final Context context;
        private final String uri;
        private final LoadListener listener;

        LoadHelper(Context context, String uri, LoadListener listener) {
            this.context = context;
            this.uri = uri;
            this.listener = listener;
        }

        public void c() {
            if (listener != null) {
                listener.a();
            }
            Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (listener != null) {
                        listener.e(new LoadResult());
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (listener != null) {
                        listener.b(ErrorCause.LOAD_FAILED);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (listener != null) {
                        listener.c(CancelCause.CLEARED);
                    }
                }
            });
        }
    }
}
