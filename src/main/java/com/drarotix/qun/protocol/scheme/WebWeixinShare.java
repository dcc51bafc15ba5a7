/*
 * Handles two WeChat share links. "/share/weixin/h5" shares a web page link built from "url",
 * "title", "description" and "icon". "/share/weixin/image" sends the "image_url" picture. handle
 * stores the activity first, then tries the link share and, only if its path does not match, the
 * image share.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarotix.qun.activity.classCenter.share.SendToManager;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.share.ShareUtil;

public final class WebWeixinShare implements ISchemeItem {
    private Activity activity;

    private boolean shareWebLink(Uri uri) {
        String path = uri.getPath();
        if ("/share/weixin/h5".equals(path)) {
            String url = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");
            String description = uri.getQueryParameter("description");
            String icon = uri.getQueryParameter("icon");
            String type = uri.getQueryParameter("type");
            XnwShareInfo shareInfo = new XnwShareInfo(url, title, description, 1, 0L, (String) null, 0L, (String) null, icon);
            // Type "0" goes to a chat and "1" to Moments; any other type shares nothing but still
            // claims the link.
            if ("0".equals(type)) {
                ShareUtil.shareToWeChatSession(activity, shareInfo);
            } else if ("1".equals(type)) {
                ShareUtil.shareToWeChatTimeline(activity, shareInfo);
            }
            return true;
        }
        return false;
    }

    private boolean shareWeixinImage(Uri uri) {
        String path = uri.getPath();
        if ("/share/weixin/image".equals(path)) {
            String url = uri.getQueryParameter("image_url");
            String type = uri.getQueryParameter("type");
            SendToManager manager = new SendToManager(activity);
            // The image goes to a WeChat chat unless type is "1", so a missing type also selects
            // the chat.
            String platform = Wechat.NAME;
            if ("1".equals(type)) {
                platform = WechatMoments.NAME;
            }
            manager.shareToPlatform(url, platform);
            return true;
        }
        return false;
    }

    @Override
    public boolean handle(Activity activity, String url) {
        this.activity = activity;
        Uri uri = Uri.parse(url);
        return shareWebLink(uri) || shareWeixinImage(uri);
    }
}
