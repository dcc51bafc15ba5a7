/*
 * Handles the "/course" link by opening the order detail for its "order_code" and "type" query
 * values, passed on as is, possibly null.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;

public final class WebViewOrderDetail implements ISchemeItem {
    private Activity activity;

    private void openOrderDetail(Uri uri) {
        String orderCode = uri.getQueryParameter("order_code");
        String type = uri.getQueryParameter("type");
        ClassCenterUtils.openOrderDetail(activity, orderCode, type);
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/course".equals(path)) {
            this.activity = activity;
            openOrderDetail(uri);
            return true;
        }
        return false;
    }
}
