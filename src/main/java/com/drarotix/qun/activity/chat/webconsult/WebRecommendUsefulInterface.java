/*
 * Exposes setUsefulValue to WebView JavaScript and forwards each int it receives to the listener
 * given at construction; with a null listener the call is ignored.
 */
package com.drarotix.qun.activity.chat.webconsult;

import android.webkit.JavascriptInterface;

/**
 * 仅用于webview回调native
 */

public class WebRecommendUsefulInterface {
    private final JsBridgeForWebRecommendUseful listener;

    public WebRecommendUsefulInterface(JsBridgeForWebRecommendUseful listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setUsefulValue(int val) {
        if (listener != null) {
            listener.onUsefulValue(val);
        }
    }
}
