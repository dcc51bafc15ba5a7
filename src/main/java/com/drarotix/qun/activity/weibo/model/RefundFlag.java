/*
 * Likewise nests an empty source-only annotation that is dropped at compile time.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记是否能申请退款
 */
public final class RefundFlag {

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {

    }
}
