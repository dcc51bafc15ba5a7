/*
 * Holds EventStatus, an empty annotation that declares no values and is kept only in source.
 */
package com.drarotix.qun.activity.weibo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AudioStatus {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventStatus {
    }
}
