/*
 * Wraps an int list type. The flag annotation has source retention, so it marks the constructor
 * argument for source-level checks only and is gone at runtime.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StuListFlag {
    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {
    }

    public int listType;

    public StuListFlag(@flag int type) {
        listType = type;
    }
}
