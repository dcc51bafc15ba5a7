/*
 * Abstract holder for one static method, noOp, that does nothing when called.
 */
package com.drarotix.qun.controller.videocompress;

public abstract class VideoCompressUtils {
    public static void noOp() {
    }
}
