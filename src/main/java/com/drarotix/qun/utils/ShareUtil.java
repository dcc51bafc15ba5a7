package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.qun.domain.ShareInfo;

/**
 * Sharing under the names some screens use; the work is done by
 * {@link com.drarotix.qun.utils.share.ShareUtil}.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static void shareToWeChat(Context context, ShareInfo shareInfo) {
        com.drarotix.qun.utils.share.ShareUtil.shareToWeChatSession(context, shareInfo);
    }

    public static void shareToQQ(Context context, ShareInfo shareInfo) {
        com.drarotix.qun.utils.share.ShareUtil.shareToQq(context, shareInfo);
    }

    public static void shareToSinaWeibo(Context context, ShareInfo shareInfo) {
        com.drarotix.qun.utils.share.ShareUtil.shareToWeibo(context, shareInfo);
    }
}
