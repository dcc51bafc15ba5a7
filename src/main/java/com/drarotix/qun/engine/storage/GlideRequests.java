package com.drarotix.qun.engine.storage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The request manager that {@link GlideApp} hands out: the requests of one Activity, Fragment or
 * View, through Glide's own RequestManager for it.
 */
public final class GlideRequests {
    private final RequestManager manager;

    GlideRequests(@NonNull RequestManager manager) {
        this.manager = manager;
    }

    @NonNull
    public RequestBuilder<Drawable> load(String url) {
        return manager.load(url);
    }

    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        return manager.asGif();
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return manager.asBitmap();
    }
}
