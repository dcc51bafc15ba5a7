/*
 * Handles the "/webview/share" link by building share info from the "url", "title", "description"
 * and "icon" query values. It then shows a ShareManager offering WeChat Moments, WeChat, QQ and
 * Sina Weibo, in that order.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.share.APPInfo;

public final class WebviewShare implements ISchemeItem {
    private Activity activity;

    private void shareWebPage(Uri uri) {
        String url = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("description");
        String icon = uri.getQueryParameter("icon");
        XnwShareInfo shareInfo = new XnwShareInfo(url, title, description, 1, 0L, (String) null, 0L, (String) null, icon);
        ShareManager manager = new ShareManager(activity, shareInfo);
        manager.addItem(APPInfo.WechatMoments).addItem(APPInfo.WeChat).addItem(APPInfo.QQ).addItem(APPInfo.SinaWeibo);

        manager.show();
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/webview/share".equals(path)) {
            this.activity = activity;
            shareWebPage(uri);
            return true;
        }
        return false;
    }
}
