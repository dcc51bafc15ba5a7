package com.drarotix.qun.controller.videocompress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Plain mutable state record; state starts at 0.
 */
public final class CompressState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface State { }

    @State
    public int state = 0;
    public String path;
    public int width;
    public int height;
    public String name;

    // Written by FFMpegUtils and read by the uploader and the outbox list: the compression status
    // (1 running, 10 done, 11 not compressed, -1 failed), source and output files, quality (the
    // duration in ms when not compressed) and progress in percent.
    public int status;
    public String srcName;
    public String desName;
    public int quality;
    public int progress;
}
