/*
 * Nests an empty annotation retained only in source, so compiled classes never carry it.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记刷新原因
 */
public final class RefreshFlag {

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {

    }
}
