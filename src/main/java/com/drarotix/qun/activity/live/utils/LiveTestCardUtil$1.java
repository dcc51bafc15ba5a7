/*
 * Lets a web page's JavaScript open an image: each showimg call is logged to the server, and a
 * non-negative index with a non-empty URL starts the image viewer from the util's activity at that
 * index.
 */
package com.drarotix.qun.activity.live.utils;

import android.webkit.JavascriptInterface;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.iface.IJavaScriptDetail;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;

class LiveTestCardUtil$1 implements IJavaScriptDetail {
    LiveTestCardUtil util;

    @Override
    @JavascriptInterface
    public void showimg(int index, String imgUrl) {
        RequestServerUtil.sendLog("/api/IJavaScr", "\r\n showimg " + index + "," + (imgUrl != null ? imgUrl : "null"));
        if (index >= 0 && imgUrl != null && !"".equals(imgUrl)) {
            StartActivityUtils.startShowImage(util.activity, Xnw.getOnlineId(), imgUrl, index, 0L);
        }
    }
}
