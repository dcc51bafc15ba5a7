/*
 * Handles deep links whose path is /course/home by opening the class center home through
 * ClassCenterUtils. Any other path returns false with no side effects. Query parameters are not
 * read.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.ClassCenterUtils;

public final class CourseHome implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/home".equals(path)) {
            this.activity = activity;
            openCourseHome();
            return true;
        }
        return false;
    }

    private void openCourseHome() {
        // Uses the activity that handle stored immediately before calling this method.
        ClassCenterUtils.startCenterHome(activity);
    }
}
