/*
 * Loads each navigated URL in the same WebView and returns true so the system does not handle it.
 */
package com.drarotix.qun.activity.live.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LiveTestCardUtil$2 extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView vw, String url) {
        vw.loadUrl(url);
        return true;
    }
}
