/*
 * Answers the page's status bar height query in two steps. handle posts the whole
 * "get_status_bar_height" message as message 1022, and sendStatusBarHeight later replies through
 * JsCallbackUtil with a dp value. The real height is sent only when the activity's status bar mode
 * is 1. Every other mode, including a missing activity, replies "0".
 */
package com.drarotix.qun.activity.h5.inject;

import android.os.Handler;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.StatusBarUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.XnwWebView;

import org.json.JSONObject;

// 调用js接口获取状态栏高度
public class GetStatusBarHeight implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("get_status_bar_height")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            handler.obtainMessage(1022, json).sendToTarget();
        }
        return Boolean.TRUE;
    }

    public static void sendStatusBarHeight(XnwWebView webView, JSONObject json) {
        // The work is posted to the web view's queue, so the activity lookup and the callback run
        // on the UI thread after the current task finishes.
        webView.post(() -> {
            final boolean isLandscape;
            BaseActivity activity = (BaseActivity) BaseActivityUtils.unwrapActivity(webView.getContext());
            // When the context does not unwrap to an activity, mode 0 is used, which leads to the
            // "0" reply.
            int fixOrientation = activity != null ? activity.getOrientPresenter().getStatusBarUtil().getMode() :
                    0;
            switch (fixOrientation) {
                case 1:
                    isLandscape = true;
                    break;
                default:
                    isLandscape = false;
                    break;
            }
            if (!isLandscape) {
                WebViewUtil.logDebug("GetStatusBarHeight height=0 mode=" + fixOrientation);
                JsCallbackUtil.execCallback(webView, json, "0");
                return;
            }

            // A negative top value is treated as unavailable and replaced by the plain status bar
            // height. The pixel value is then converted to dp and sent as a string.
            int height = StatusBarUtil.getStatusBarTop();
            if (height < 0) {
                WebViewUtil.logDebug("GetStatusBarHeight getBarTop < 0");
                height = StatusBarUtil.getStatusBarHeight();
            }
            int dp = DensityUtil.pxToDp(webView.getContext(), height);
            WebViewUtil.logDebug("GetStatusBarHeight height=" + height + " dp=" + dp);
            JsCallbackUtil.execCallback(webView, json, String.valueOf(dp));
        });
    }
}
