/*
 * Loads video cover frames off the main thread and remembers them by path. loadBitmap answers at
 * once from a cached frame, or it blanks the view and queues a LoadVideoFrameTask. That task calls
 * cacheBitmap and then the callback on the main thread.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载指定路径视频的封面图
 */
public final class MyVideoBitmapCache {

    // 线程池，线程数量为9
    final ExecutorService executor = Executors.newFixedThreadPool(9);
    /**
     * Maps each path to a WeakReference to its frame, so the collector may reclaim frames; a
     * cleared reference just leads to a reload.
     */
    private final ArrayMap bitmapRefs = new ArrayMap<>();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // 在退出时调用这个方法
    public void shutdownExecutor() {
        // After this, a cache miss in loadBitmap makes execute throw RejectedExecutionException.
        executor.shutdown();
    }

    public interface ImageCallback {
        void onBitmapLoaded(ImageView view, Bitmap bitmap, Object... params);
    }

    // 输入视频地址，封面图加载后通过回调返回
    public synchronized void loadBitmap(ImageView view, final String videoPath, final ImageCallback callback) {
        // An empty path does nothing, and the callback is not called.
        if (!TextUtils.isEmpty(videoPath)) {
            if (bitmapRefs.containsKey(videoPath)) {
                try {
                    Bitmap bitmap = (Bitmap) ((WeakReference) bitmapRefs.get(videoPath)).get();
                    if (bitmap != null) {
                        if (callback != null) {
                            // A hit calls back synchronously on the caller's thread, before
                            // loadBitmap returns.
                            callback.onBitmapLoaded(view, bitmap, videoPath);
                        }
                        return;
                    }
                } catch (NullPointerException e) {
                    bitmapRefs.remove(videoPath);
                }
            }
            // Blanked so the view shows no earlier frame while this one loads.
            view.setImageBitmap(null);
            executor.execute(new LoadVideoFrameTask(this, videoPath, callback, view));
        }
    }

    synchronized void cacheBitmap(String videoPath, Bitmap bitmap) {
        // Null frames are not stored, so the next request for that path loads again.
        if (!TextUtils.isEmpty(videoPath) && bitmap != null) {
            bitmapRefs.put(videoPath, new WeakReference(bitmap));
        }
    }
}
