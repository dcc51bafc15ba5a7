/*
 * Wraps Value, an annotation with no members that is kept only in source and dropped when
 * compiled.
 */
package com.drarotix.qun.activity.onlineactivities.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class STATE {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {
    }
}
