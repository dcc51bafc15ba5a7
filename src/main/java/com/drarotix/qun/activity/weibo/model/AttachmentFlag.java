/*
 * Wraps a single mutable int value; the nested flag annotation has source retention, so the
 * compiler drops it.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AttachmentFlag {
    public int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public AttachmentFlag(int value) {
        this.value = value;
    }
}
