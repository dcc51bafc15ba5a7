package com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture by its uri's scheme: network, file, assets or drawable name.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    protected final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        switch (Scheme.ofUri(uri)) {
            case HTTP:
            case HTTPS:
                displayImageFromNetwork(uri, imageView);
                break;
            case FILE:
                displayImageFromFile(uri, imageView);
                break;
            case ASSETS:
                displayImageFromAssets(uri, imageView);
                break;
            case DRAWABLE:
                displayImageFromDrawable(uri, imageView);
                break;
            case CONTENT:
                imageView.setImageURI(android.net.Uri.parse(uri));
                break;
            default:
                break;
        }
    }

    protected void displayImageFromNetwork(String uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    protected void displayImageFromFile(String uri, ImageView imageView) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(Scheme.cropScheme(uri));
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        imageView.setImageBitmap(bitmap);
    }

    protected void displayImageFromAssets(String uri, ImageView imageView) throws IOException {
        try (InputStream in = context.getAssets().open(Scheme.cropScheme(uri))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        }
    }

    protected void displayImageFromDrawable(String uri, ImageView imageView) {
        String name = Scheme.cropScheme(uri);
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }
}
