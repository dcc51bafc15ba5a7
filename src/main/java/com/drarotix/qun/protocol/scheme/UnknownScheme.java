/*
 * Catch-all handler that claims every link: "/start" is accepted silently and any other path
 * prompts the user to upgrade the app.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.version.VersionUtils;

public final class UnknownScheme implements ISchemeItem {
    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/start".equals(path)) {
            return true;
        } else {
            // The cast requires the calling activity to be a BaseActivity; it throws
            // ClassCastException otherwise.
            VersionUtils.promptUpgrade((BaseActivity) activity);
            return true;
        }
    }
}
