/*
 * Marks a holder class with the layout resource it uses; runtime retention lets reflection read
 * the value.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通用注解（获取资源 )
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UniversalResourceAnnotation {
    /**
     * Evaluates to 0 when the annotation omits the layout.
     */
    int getLayoutId() default 0;
}
