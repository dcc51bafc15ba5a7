/*
 * Handles deep links whose path is /course/org/list by starting OrgListActivity from the given
 * activity. Any other path returns false with no side effects. No query parameters are read.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.OrgListActivity;

public final class OrgList implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/course/org/list".equals(path)) {
            this.activity = activity;

            openOrgList();

            return true;
        }
        return false;
    }

    private void openOrgList() {
        // Depends on the activity that handle stored just before this call; the activity is the
        // Intent's context and also starts it.
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, OrgListActivity.class));
    }
}
