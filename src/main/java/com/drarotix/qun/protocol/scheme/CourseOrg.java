/*
 * Handles deep links whose path is /course/org by opening the organization detail page for the
 * link's id query parameter. Any other path returns false with no side effects. On a match, the
 * activity is stored before opening because openCourseOrg reads it.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.ClassCenterUtils;

public final class CourseOrg implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/org".equals(path)) {
            this.activity = activity;
            openCourseOrg(uri);
            return true;
        }
        return false;
    }

    private void openCourseOrg(final Uri uri) {
        // A missing id parameter yields null, which is passed to openOrgDetailPage as is.
        String id = uri.getQueryParameter("id");
        ClassCenterUtils.openOrgDetailPage(activity, id);
    }
}
