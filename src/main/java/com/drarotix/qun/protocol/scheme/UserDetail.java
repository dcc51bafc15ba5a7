/*
 * Handles the "/qr/user" link by opening a user's detail page by "id", or else by the "keyword"
 * display text.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.utils.StartActivityUtils;

public final class UserDetail implements ISchemeItem {
    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/qr/user".equals(path)) {
            String id = uri.getQueryParameter("id");
            String keyword = uri.getQueryParameter("keyword");
            // The id wins when both are given. With neither, nothing opens but the link still
            // counts as handled.
            if (Macro.isNotEmptyString(id)) {
                StartActivityUtils.openUserDetail(activity, id);
            } else if (Macro.isNotEmptyString(keyword)) {
                StartActivityUtils.openUserDetailByDisplay(activity, keyword);
            }
            return true;
        }
        return false;
    }
}
