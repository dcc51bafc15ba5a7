/*
 * Runs on the main thread through the cache's handler, giving a loaded frame and its video path to
 * the task's callback.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable {
    final LoadVideoFrameTask task;
    final Bitmap bitmap;

    DeliverBitmapTask(LoadVideoFrameTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.callback.onBitmapLoaded(task.view, bitmap, task.videoPath);
    }
}
