/*
 * Marks one method as callable from page JavaScript through @JavascriptInterface and forwards its
 * title bar visibility request to the bridge given at construction.
 */
package com.drarotix.qun.activity.h5;

import android.webkit.JavascriptInterface;

import com.drarotix.qun.activity.JsBridgeForWebTitle;

/**
 * h5调用native的方法
 *
 * @apiNote 请到该类内添加新的方法
 * @implNote 通过js调用该java方法
 */
public final class WebTitleInterface {

    private final JsBridgeForWebTitle jsBridge;

    public WebTitleInterface(JsBridgeForWebTitle jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * 设置标题栏是否显示
     *
     * @param show true显示 false隐藏
     */
    @JavascriptInterface
    public void setWebTitleVisible(boolean show) {
        // A null bridge turns the call into a no-op, so the page gets no error either way.
        if (jsBridge != null) {
            jsBridge.setTitleVisible(show);
        }
    }
}
