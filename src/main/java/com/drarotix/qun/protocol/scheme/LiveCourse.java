/*
 * Handles deep links whose path is /course/live by opening the live course named by the link's id
 * query parameter through LiveCourseUtils. Any other path returns false with no side effects.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.LiveCourseUtils;

public final class LiveCourse implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/live".equals(path)) {
            this.activity = activity;

            openLiveCourse(uri);

            return true;
        }
        return false;
    }

    private void openLiveCourse(final Uri uri) {
        // A missing id parameter gives null, which is passed on unchanged.
        String id = uri.getQueryParameter("id");
        LiveCourseUtils.openLiveCourse(activity, id);
    }
}
