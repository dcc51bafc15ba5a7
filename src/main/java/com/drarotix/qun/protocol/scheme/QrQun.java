/*
 * Handles the "/qr/qun" link by passing its "id" and "code" query values, as "name" and
 * "secret_code", to StartActivityUtils.enterQunWithBundle.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.drarotix.qun.utils.StartActivityUtils;

public final class QrQun implements ISchemeItem {
    private Activity activity;

    private void openQun(Uri uri) {
        // Either value may be null when the query lacks it; it is stored in the bundle as is.
        String name = uri.getQueryParameter("id");
        String code = uri.getQueryParameter("code");

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("secret_code", code);
        StartActivityUtils.enterQunWithBundle(activity, null, bundle);
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/qr/qun".equals(path)) {
            this.activity = activity;
            openQun(uri);
            return true;
        }
        return false;
    }
}
