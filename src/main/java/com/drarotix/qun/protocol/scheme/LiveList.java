/*
 * Handles deep links whose path is /course/live/list by starting CourseListActivity with the
 * boolean extra "live" set to true. Any other path returns false without storing the activity.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.CourseListActivity;

public final class LiveList implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/live/list".equals(path)) {
            this.activity = activity;

            openLiveList();

            return true;
        }
        return false;
    }

    private void openLiveList() {
        Activity activity = this.activity;
        // Shares CourseListActivity with the hot and video list handlers; only the extra key, here
        // "live", tells them apart.
        activity.startActivity(new Intent(activity, CourseListActivity.class).putExtra("live", true));
    }
}
