/*
 * Pairs a mutable int value with a remark string, both set by the constructor; its flag annotation
 * is source-retained.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RemarkFlag {
    public int value;
    public String remark;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public RemarkFlag(int value, String remark) {
        this.value = value;
        this.remark = remark;
    }
}
