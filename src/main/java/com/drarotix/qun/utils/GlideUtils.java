/*
 * Looks up images in Glide's disk cache. getCacheFileSync blocks on a download-only request and
 * returns the cached file or null, and getCacheFileAsync moves that blocking call off the main
 * thread and delivers the result on the UI thread.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.drarotix.qun.GlideCacheConfig;
import com.drarotix.qun.iface.IImageCacheCallback;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class GlideUtils {

    /**
     * A substring test on the configured cache directory; null paths give false.
     */
    public static boolean isGlideCachePath(String filePath) {
        return filePath != null && filePath.contains(GlideCacheConfig.getCachePath());
    }

    /**
     * 异步获取Glide缓存文件
     *
     * @param activity 对应的Activity实例
     * @param url      图片链接
     * @param callback 结果回调
     */
    public static void getCacheFileAsync(Activity activity, String url, IImageCacheCallback callback) {
        // When T.isMainThread returns false the blocking lookup runs directly here and the
        // callback is posted to the UI thread.
        if (!T.isMainThread()) {
            File cache = getCacheFileSync(activity, url);
            activity.runOnUiThread(() -> callback.onGetCacheFile(cache, url));
        } else {
            // Re-enters this method on a new thread so the blocking lookup never runs on the
            // calling thread.
            new Thread(() -> getCacheFileAsync(activity, url, callback)).start();
        }
    }

    public static File getCacheFileSync(Context context, String url) {
        try {
            // submit(1024, 1024) sets the request size and get() blocks until the file is ready or
            // the request fails.
            return Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit(1024, 1024)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            Log.e("GlideUtils", " get Cache " + url);
            e.printStackTrace();
        }
        // Interruption or a failed load yields null, which the async path passes to the callback.
        return null;
    }

}
