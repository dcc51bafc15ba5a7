/*
 * Handles deep links whose path is /activity/hot by starting EventListActivity from the given
 * activity. Any other path returns false with no side effects. The query string is not used.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.classCenter.EventListActivity;

public final class HotActivity implements ISchemeItem {

    private Activity activity;

    @Override
    public boolean handle(final @NonNull Activity activity, final @NonNull String scheme) {
        final Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if ("/activity/hot".equals(path)) {
            this.activity = activity;

            openHotActivity();

            return true;
        }
        return false;
    }

    private void openHotActivity() {
        // Reads the field that handle assigned just before; the activity is both the Intent's
        // context and the one that starts it.
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, EventListActivity.class));
    }
}
