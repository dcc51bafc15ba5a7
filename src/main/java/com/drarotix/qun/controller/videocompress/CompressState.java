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
}
