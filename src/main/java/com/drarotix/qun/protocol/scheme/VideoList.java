/*
 * Handles deep links whose path is /course/video/list by starting CourseListActivity with the
 * boolean extra "record" set to true. Any other path returns false and leaves the activity field
 * unchanged.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.CourseListActivity;

public final class VideoList implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/video/list".equals(path)) {
            this.activity = activity;

            openVideoList();

            return true;
        }
        return false;
    }

    private void openVideoList() {
        Activity activity = this.activity;
        // Same target screen as the hot and live list handlers; here the "record" extra selects
        // the list, and the field read relies on handle having set it.
        activity.startActivity(new Intent(activity, CourseListActivity.class).putExtra("record", true));
    }
}
