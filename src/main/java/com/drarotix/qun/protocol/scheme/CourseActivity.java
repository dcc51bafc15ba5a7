/*
 * Handles deep links whose path is /course/activity by opening the event detail for the link's id
 * query parameter through ClassCenterUtils. handle returns false, with no side effects, for any
 * other path. On a match it stores the activity first, because openCourseActivity reads that
 * field.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.ClassCenterUtils;

public final class CourseActivity implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/activity".equals(path)) {
            this.activity = activity;

            openCourseActivity(uri);

            return true;
        }
        return false;
    }

    private void openCourseActivity(final Uri uri) {
        // If the link has no id parameter, getQueryParameter gives null and that null is passed on
        // unchanged.
        String id = uri.getQueryParameter("id");
        ClassCenterUtils.startEventDetail(activity, id);
    }
}
