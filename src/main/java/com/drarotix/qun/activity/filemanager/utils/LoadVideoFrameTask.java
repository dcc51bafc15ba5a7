/*
 * Background job run on MyVideoBitmapCache's executor. It grabs one frame of a video and stores it
 * in the cache. When a callback was given, it hands delivery to the main thread through
 * DeliverBitmapTask, which reads this task's view and path.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarotix.qun.utils.MediaCaptureUtil;

class LoadVideoFrameTask implements Runnable {
    final MyVideoBitmapCache cache;
    final String videoPath;
    final MyVideoBitmapCache.ImageCallback callback;
    final ImageView view;

    LoadVideoFrameTask(MyVideoBitmapCache cache, String videoPath, MyVideoBitmapCache.ImageCallback callback, ImageView view) {
        this.cache = cache;
        this.videoPath = videoPath;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = MediaCaptureUtil.getVideoFrame(videoPath);
            cache.cacheBitmap(videoPath, bitmap);
            if (callback != null) {
                // The bitmap is delivered as returned, null included, even though cacheBitmap
                // skips null.
                cache.mainHandler.post(new DeliverBitmapTask(this, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
