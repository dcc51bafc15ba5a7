/*
 * Plain holder of two mutable ints, type and value, which the constructor sets together; its flag
 * annotation is source-retained.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ForbiddenFlag {

    public int type;
    public int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public ForbiddenFlag(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
