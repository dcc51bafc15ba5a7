/*
 * Handles a post link by opening the post detail for its "wid", with the optional "fwid" passed on
 * as is.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.utils.T;

public final class WeiboDetail implements ISchemeItem {
    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String wid = uri.getQueryParameter("wid");
        // also accepts a bare query without path as long as it carries a wid
        if ("/weibo".equals(path) || !T.isNotEmpty(path) && T.isNotEmpty(wid)) {
            String fwid = uri.getQueryParameter("fwid");
            DetailActivity.start(activity, false, wid, fwid, "weibo", 0, 0);
            return true;
        }
        return false;
    }
}
