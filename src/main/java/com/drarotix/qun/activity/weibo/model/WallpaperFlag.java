/*
 * Wraps one mutable int value; the nested flag annotation has source retention and is not kept in
 * compiled classes.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WallpaperFlag {
    public int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public WallpaperFlag(int value) {
        this.value = value;
    }
}
