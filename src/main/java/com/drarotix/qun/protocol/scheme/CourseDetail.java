/*
 * Opens a course detail page for the /course/detail path when course_id is a non-empty string. A
 * recognised path with an empty or missing id returns false, so the link counts as unhandled.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.live.LiveCourseUtils;

/**
 * 跳转到课堂详情。
 * <p/>
 * xnw://com.drarotix.xnw/course/detail?course_id={课程id}
 */
public final class CourseDetail implements ISchemeItem {

    /**
     * Set in handle before openCourseDetail reads it.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/detail".equals(uri.getPath())) {
            this.activity = activity;
            return openCourseDetail(uri);
        }
        return false;
    }

    private boolean openCourseDetail(Uri uri) {
        String id = uri.getQueryParameter("course_id");
        if (Macro.isNotEmptyString(id)) {
            LiveCourseUtils.openCourseDetail(activity, id);
            return true;
        }
        return false;
    }

}
