/*
 * Pairs a mutable int value with a long course id, both set by the constructor; its flag
 * annotation is source-retained.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LiveCourseFlag {
    public int value;
    public long courseId;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    public LiveCourseFlag(int value, long courseId) {
        this.value = value;
        this.courseId = courseId;
    }

}
