/*
 * Pairs two courses into one double-column row: both are parsed with the double UI type, and
 * isSecond reports whether a second course exists.
 */
package com.drarotix.qun.activity.classCenter.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class CourseTwoItem extends ItemBase {
    private final CourseItem first;
    private CourseItem second;

    public CourseTwoItem(@NonNull JSONObject json, @Nullable JSONObject second) {
        setUiType(UI_TYPE_COURSE_DOUBLE);
        first = new CourseItem(json, UI_TYPE_COURSE_DOUBLE);
        // A null second object leaves the slot empty, so the row holds only first.
        this.second = null == second ? null : new CourseItem(second, UI_TYPE_COURSE_DOUBLE);
    }

    public CourseItem getFirst() {
        return first;
    }

    public void setSecond(CourseItem second) {
        this.second = second;
    }

    public boolean isSecond() {
        return null != second;
    }

    public CourseItem getSecond() {
        return second;
    }
}
