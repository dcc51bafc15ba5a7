/*
 * Handles deep links whose path is /course/hot/list by starting CourseListActivity with the
 * boolean extra "hot" set to true. Any other path returns false with no side effects.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.CourseListActivity;

public final class HotList implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/hot/list".equals(path)) {
            this.activity = activity;

            openHotList();

            return true;
        }
        return false;
    }

    private void openHotList() {
        Activity activity = this.activity;
        // The screen is told which list to show only by the "hot" extra; the sibling handlers for
        // the live and video lists start the same activity with other keys.
        activity.startActivity(new Intent(activity, CourseListActivity.class).putExtra("hot", true));
    }
}
