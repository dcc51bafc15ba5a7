/*
 * Lazily created singleton that runs at most one video compression at a time on a single-thread
 * executor. submit records the path and sets status 99, and the CompressRunnable's callbacks then
 * update status, progress and lastUpdateTime from the worker thread. Success sets 101, but only
 * after Mp4Checker accepts the output; otherwise the failure path sets -1 and writes an error
 * mark. Callers poll isCompressing, getStatus and getProgress, and isCompressing can turn a
 * stalled job into -1 through checkTimeout.
 */
package com.drarotix.qun.controller.videocompress;

import android.content.Context;

import com.drarotix.qun.controller.videocompress.model.CompressPath;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例
 */
public final class VideoCompressExecutor {
    private static VideoCompressExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Stays -1 until the first onStart sets it to 0, and getProgress truncates it to an int.
     */
    private volatile float progress = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private volatile @Status
    int status = 0;
    private volatile CompressPath currentPath;
    private int quality;
    private OnCompressFinishListener finishListener;

    private VideoCompressExecutor() {
    }

    private volatile long lastUpdateTime;

    /**
     * Only a status of 0 or 99 is checked. With no recorded update the status is forced to 0, and
     * more than 10 seconds without an update sets -1. For example, a last update at t checked at
     * t+10001 ms fails the job.
     */
    private void checkTimeout() {
        if (status == 0 || status == 99) {
            if (lastUpdateTime <= 0) {
                status = 0;
                return;
            }
            if (lastUpdateTime > 0 && (lastUpdateTime + 10 * 1000) < System.currentTimeMillis()) {
                status = -1;
            }
        }
    }

    public static VideoCompressExecutor getInstance() {
        if (instance == null) {
            synchronized (VideoCompressExecutor.class) {
                if (instance == null) {
                    instance = new VideoCompressExecutor();
                }
            }
        }
        return instance;
    }

    private static void writeLog(String msg) {
        LogWorker.logVce(msg);
    }

    /**
     * Shutting down lets an already submitted task finish, and its callbacks still update this old
     * object. Clearing instance makes the next getInstance build a new executor.
     */
    public void release() {
        try {
            lastUpdateTime = 0;
            status = 0;
            currentPath = null;
            executor.shutdown();
        } catch (Exception e) {

        }
        instance = null;
    }


    public int getQuality() {
        return quality;
    }

    public int getProgress() {
        return (int) progress;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCompressing() {
        checkTimeout();
        return status == 99;
    }

    public boolean isCompressingPath(String path) {
        return isCurrentPath(path) && isCompressing();
    }

    public boolean isCurrentPath(String path) {
        // The given path must not be null, and it is compared with the current source path's
        // string.
        return currentPath != null && path.equals(currentPath.sourcePath.path);
    }

    public boolean isSuccess() {
        return status == 101;
    }

    public void setFinishListener(OnCompressFinishListener l) {
        finishListener = l;
    }

    /**
     * A submit is ignored while isCompressing holds. Status 99 is set before the task runs, so a
     * second submit right after is refused. quality is only kept for getQuality and is not passed
     * to the runnable.
     */
    public void submit(Context context, CompressPath compressPath, int quality) {
        if (isCompressing()) {
            writeLog("submit isCompressing");
            return;
        }
        writeLog("submit isShutdown=" + executor.isShutdown());
        lastUpdateTime = System.currentTimeMillis();
        status = 99;
        currentPath = compressPath;
        this.quality = quality;
        CompressRunnable runnable = new CompressRunnable(context, compressPath, progressListener);
        executor.submit(runnable);
    }

    private final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onStart(CompressPath path) {
            lastUpdateTime = System.currentTimeMillis();
            status = 99;
            progress = 0;
            writeLog("onStart");
        }

        @Override
        public void onProgress(float percent, CompressPath path) {
            lastUpdateTime = System.currentTimeMillis();
            status = 99;
            progress = percent;
        }

        @Override
        public void onFail(CompressPath path) {
            lastUpdateTime = System.currentTimeMillis();
            status = -1;
            writeLog("onFail ");
            // The error mark goes next to the target file, where MarkUtils.hasErrorMark can later
            // find it.
            MarkUtils.createErrorMark(path.targetPath.path);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onSuccess(CompressPath path) {
            lastUpdateTime = System.currentTimeMillis();
            status = 101;
            progress = 100;
            writeLog("onSuccess ");
            // A compressor success whose output box sizes do not add up is turned into a failure:
            // onFail sets -1, writes the mark and calls finishListener, and the return stops a
            // second notification.
            if (!Mp4Checker.isValidMp4(path.targetPath.path)) {
                writeLog("onSuccess but video format error " + path.targetPath.path);
                onFail(path);
                return;
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    };
}
