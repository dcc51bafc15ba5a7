/*
 * Runs one video compression from sourcePath to targetPath through VideoController. It reports the
 * start, each progress percent, and then exactly one of onSuccess or onFail to both a LogWorker
 * and the ProgressListener.
 */
package com.drarotix.qun.controller.videocompress;

import android.content.Context;

import com.vincent.videocompressor.VideoController;
import com.drarotix.qun.controller.videocompress.model.CompressPath;

public final class CompressRunnable implements Runnable {
    private final Context context;
    private final CompressPath path;
    private final ProgressListener listener;

    public CompressRunnable(Context context, CompressPath compressPath,
                            ProgressListener listener) {
        // Keeps the application context rather than the Context passed in.
        this.context = context.getApplicationContext();
        this.path = compressPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        final LogWorker worker = new LogWorker(path);
        listener.onStart(path);
        // A compressFlag of 8 selects 3, and any other value selects 2, passed as the fourth
        // argument to the compressor.
        int resolution = (path.compressFlag == 8) ? 3 : 2;
        long t1 = System.currentTimeMillis();
        boolean success = VideoController.d().a(context, path.sourcePath, path.targetPath,
                resolution, new VideoController.CompressProgressListener() {
                    @Override
                    public void a(float percent) {
                        worker.onProgress(percent);
                        listener.onProgress(percent, path);
                    }
                });
        // The worker hears the outcome before the listener does.
        worker.onFinished(success);
        if (success) {
            listener.onSuccess(path);
        } else {
            listener.onFail(path);
        }
    }
}
