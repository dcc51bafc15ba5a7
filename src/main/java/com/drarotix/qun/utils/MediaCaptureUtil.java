/*
 * Grabs a representative frame from a video file with MediaMetadataRetriever, returning null on
 * any runtime failure and always releasing the retriever.
 */
package com.drarotix.qun.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class MediaCaptureUtil {

    public static Bitmap getVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.getFrameAtTime();
            // An unreadable or unsupported path throws a RuntimeException here, which ends as
            // null.
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // Fall through and return null
        } finally {
            try {
                // release() is declared to throw IOException in this build, so both exception
                // kinds are caught and ignored during cleanup.
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            } catch (IOException e) {
                // Ignore failures while cleaning up.
            }
        }
        return null;
    }

}
