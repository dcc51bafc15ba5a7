/*
 * Handles deep links whose path is /course/course by opening a course detail page through
 * ClassCenterUtils. The page is chosen by two query parameters, id and class_id. Any other path
 * returns false with no side effects.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.ClassCenterUtils;

public final class UnderLineCourse implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/course".equals(path)) {
            this.activity = activity;

            openUnderLineCourse(uri);

            return true;
        }
        return false;
    }

    private void openUnderLineCourse(final Uri uri) {
        String id = uri.getQueryParameter("id");
        // Each parameter is read on its own, so either may be null when absent, and both are
        // passed on as they are.
        String classId = uri.getQueryParameter("class_id");
        ClassCenterUtils.startCourseDetail(activity, id, classId);
    }
}
