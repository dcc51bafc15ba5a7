/*
 * Loads emoticon images with Glide, either from the app's assets or from a file path, after
 * Scheme.cropScheme processes the url.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader.ImageLoader;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader.Scheme;

/**
 * 表情图片加载
 */

public final class ImageLoadUtils extends ImageLoader{

    public ImageLoadUtils(Context context) {
        super(context);
    }

    @Override
    protected void displayImageFromAssets(String url, ImageView imageView) {
        String name = Scheme.cropScheme(url);
        Glide.with(imageView.getContext()).load(Uri.parse("file:///android_asset/" + name)).into(imageView);
    }

    @Override
    protected void displayImageFromFile(String url, ImageView imageView) {
        String name = Scheme.cropScheme(url);
        // asBitmap decodes a single still bitmap, so an animated file shows only one frame here.
        Glide.with(imageView.getContext()).asBitmap().load(name).into(imageView);

    }
}
