package com.drarotix.qun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Saves a web picture: fetched through Glide's disk cache, copied into the app's picture folder
 * (the path handed to the listener) and added to the album. The listener is called on the UI thread.
 */
public final class DownloadUtil {

    public interface SaveListener {
        void onSaved(String path);

        void onFailed(String path);
    }

    private DownloadUtil() {
    }

    public static void saveImage(Activity activity, String url, SaveListener listener) {
        new Thread(() -> {
            String path = null;
            File cache = T.isNotEmpty(url) ? GlideUtils.getCacheFileSync(activity, url) : null;
            if (cache != null && cache.exists()) {
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = activity.getFilesDir();
                }
                String name = System.currentTimeMillis() + (ImageUtils.isGifFile(cache.getAbsolutePath()) ? ".gif" : ".png");
                File dest = new File(dir, name);
                if (SdCacheUtils.copyFile(cache.getAbsolutePath(), dest.getAbsolutePath(), Boolean.TRUE)) {
                    path = dest.getAbsolutePath();
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) {
                        DcimUtils.saveBitmap(activity, bmp, name);
                    }
                }
            }
            final String saved = path;
            activity.runOnUiThread(() -> {
                if (listener == null) {
                    return;
                }
                if (saved != null) {
                    listener.onSaved(saved);
                } else {
                    listener.onFailed(url);
                }
            });
        }).start();
    }
}
