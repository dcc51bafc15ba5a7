/*
 * Starts school identification by scan for the /qr/sch_auth path, passing the whole link string,
 * not just its query values, to the identification screen along with a true flag.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.scanner.Utils.CaptureActivityUtil;

/**
 *
 * 扫描二维码认证学校
 * xnw://com.drarotix.xnw/qr/sch_auth
 */
public final class QrAuth implements ISchemeItem {

    /**
     * Set in handle before authScan uses it.
     */
    private Activity activity;

    @Override
    public boolean handle(final Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/qr/sch_auth".equals(uri.getPath())) {
            this.activity = activity;
            authScan(uriString);
            return true;
        }
        return false;
    }

    private void authScan(String uriString) {
        CaptureActivityUtil.openSchoolIdentify(activity, uriString,true);
    }

}
