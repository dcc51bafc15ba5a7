/*
 * Wraps one mutable int value; the nested flag annotation has source retention and is dropped at
 * compile time.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class InBlackList {
    public int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public InBlackList(int value) {
        this.value = value;
    }
}
