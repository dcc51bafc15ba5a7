/*
 * Handles deep links whose path is /course/channels by opening the channels screen through
 * LiveCourseUtils. Any other path returns false and leaves the stored activity untouched. The
 * query string is ignored.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.LiveCourseUtils;

public final class CourseChannels implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/channels".equals(path)) {
            this.activity = activity;
            openCourseChannels();
            return true;
        }
        return false;
    }

    private void openCourseChannels() {
        // Reads the activity field, so it relies on handle having stored it just before.
        LiveCourseUtils.openChannels(activity);
    }
}
