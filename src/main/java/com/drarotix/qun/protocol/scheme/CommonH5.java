/*
 * Opens an in-app web page for the /webview/internal path. handle passes the target query value
 * plus the raw tail of the link after "target=" to openH5, which prefixes host-less targets with
 * the site's web base URL and opens the link, adding an encoded extra when that tail is non-empty.
 * If the current screen is an H5 root, the target is also reported for behavior tracking.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.h5.scene.SceneManager;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.IH5Root;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.TextUtil;

/**
 * xnw://com.drarotix.xnw/webview/internal?title={标题}&target={url}&params={json格式参数}
 */
public final class CommonH5 implements ISchemeItem {

    private void openH5(Activity activity, String target, String params) {
        String url = target;
        final Uri uri = Uri.parse(target);
        final String host = uri.getHost();
        // A host-less target such as /help becomes the web base URL followed by /help.
        if (TextUtils.isEmpty(host)) {
            url = SiteHelper.getWebBaseUrl() + target;
        }
        if (TextUtils.isEmpty(params)) {
            TextUtil.openLink(activity, url);
        } else {
            TextUtil.openLinkWithTitle(activity, url, SceneManager.encodeExtra(params));
        }
    }

    @Override
    public boolean handle(Activity activity, String uriString) {
        final Uri uri = Uri.parse(uriString);
        String uriPath = uri.getPath();
        final int paramIndex = uriString.indexOf("target=");
        String target = "";
        if (!"/webview/internal".equals(uriPath) || paramIndex <= 0) {
            return false;
        } else {
            target = uri.getQueryParameter("target");
        }

        int keyIndex = uriString.indexOf("target=");
        int index = uriString.indexOf("&", keyIndex + 1);
        String params = "";
        // The tail starts at the first "&" after "target=" and keeps it: "...target=a&title=b"
        // gives params "&title=b".
        if (index > 0) {
            params = uriString.substring(index);
        }
        openH5(activity, target, params);
        if (activity instanceof IH5Root && Macro.isNotEmptyString(target)) {
            BehaviorReporter.INSTANCE.handleH5Root((IH5Root) activity, target);
        }
        return true;
    }
}
