/*
 * Handles the "/webview" link by opening a shared blog by "code", or else by opening "url" in the
 * in-app web view or in an outside browser.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.OtherAppAble;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;

public final class WebBrowser implements ISchemeItem {
    private Activity activity;

    /**
     * Adds the current group parameters to url before it is shown in the in-app web view.
     */
    private static String withGid(String url) {
        return UrlWithGidUtils.appendGidParams(url);
    }

    private void openWebPage(Uri uri) {
        String code = uri.getQueryParameter("code");
        if (T.isNotEmpty(code)) {
            // The code is put into the share page address as given.
            String url = String.format("http://share.example/m/shareblog.php?code=%s", code);
            StartActivityUtils.startWebView(activity, url);
        } else {
            String isBrowser = uri.getQueryParameter("isBrowser");
            String url = uri.getQueryParameter("url");
            if (!T.isNotEmpty(url)) {
                ToastUtil.showWithDuration(R.string.err_param_is_null, Toast.LENGTH_LONG);
            } else if (url.contains("weixin://") && !OtherAppAble.isWeChatInstalled(activity)) {
                ToastUtil.showWithDuration(R.string.dot_have_weichat_client, Toast.LENGTH_LONG);
            } else if ("0".equals(isBrowser)) {
                StartActivityUtils.startWebView(activity, withGid(url));
            } else {
                StartActivityUtils.openUrl(activity, url);
            }
        }
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/webview".equals(path)) {
            this.activity = activity;
            openWebPage(uri);
            return true;
        }
        return false;
    }
}
