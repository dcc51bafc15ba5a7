/*
 * Carries one int that is fixed at construction; its flag annotation is private and
 * source-retained, so it can be used only inside this class.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BindMobileFlag {
    public final int value;

    @Retention(RetentionPolicy.SOURCE)
    private @interface flag {}

    public BindMobileFlag(int value) {
        this.value = value;
    }
}
