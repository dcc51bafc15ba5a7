/*
 * Exposes one JavaScript-callable method that forwards a title visibility request to the given
 * JsBridgeForWebTitle, ignoring calls when the bridge is null.
 */
package com.drarotix.qun.activity;

import android.webkit.JavascriptInterface;

public class WebTitleInterface {
    private final JsBridgeForWebTitle bridge;

    public WebTitleInterface(JsBridgeForWebTitle bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void setWebTitleVisible(boolean visible) {
        if (bridge != null) {
            bridge.setTitleVisible(visible);
        }
    }
}
