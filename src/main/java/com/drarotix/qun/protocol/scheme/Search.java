/*
 * Handles the "/search" link by opening the three-tab search on the tab picked by "type", with
 * "key" as the search text.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.utils.StartActivityUtils;

public final class Search implements ISchemeItem {
    private Activity activity;

    private void openSearch(Uri uri) {
        String type = uri.getQueryParameter("type");
        String key = uri.getQueryParameter("key");
        // Type "1" or "2" picks that tab index. Anything else, including a missing type, stays on
        // tab 0.
        int index = 0;
        if ("1".equals(type)) {
            index = 1;
        }
        if ("2".equals(type)) {
            index = 2;
        }
        StartActivityUtils.openSearch3Tab(activity, key, index);
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/search".equals(path)) {
            this.activity = activity;
            openSearch(uri);
            return true;
        }
        return false;
    }
}
