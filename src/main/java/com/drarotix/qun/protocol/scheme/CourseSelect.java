/*
 * Opens the course selection list for the /course/select path; the link carries no parameters and
 * any query is ignored.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.courseselector.CourseSelectorUtils;

/**
 *
 * 选择课程
 * xnw://com.drarotix.xnw/course/select
 */
public final class CourseSelect implements ISchemeItem {

    /**
     * Stored by handle so openSelector can pass it to the course list opener.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/select".equals(uri.getPath())) {
            this.activity = activity;
            openSelector();
            return true;
        }
        return false;
    }

    private void openSelector() {
        CourseSelectorUtils.openCourseList(activity);
    }

}
