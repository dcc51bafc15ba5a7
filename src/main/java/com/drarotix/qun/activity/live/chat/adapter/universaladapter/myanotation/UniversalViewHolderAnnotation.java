/*
 * Marks an item data class with the holder class that shows it; it is retained at runtime for
 * reflection.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 获取指定资源所用的注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UniversalViewHolderAnnotation {
    /**
     * A raw Class, so any class is accepted without a compile-time check.
     */
    Class viewHolder();
}
