/*
 * Handles the "/qr/scan" link by calling StartActivityUtils.openCaptureIfBound, and claims no
 * other path.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.utils.StartActivityUtils;

public final class QrScan implements ISchemeItem {
    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/qr/scan".equals(path)) {
            StartActivityUtils.openCaptureIfBound(activity, null);
            return true;
        }
        return false;
    }
}
