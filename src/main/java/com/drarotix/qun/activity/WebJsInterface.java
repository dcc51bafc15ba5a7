/*
 * Bridge object whose annotated methods page JavaScript can call once it is added to a WebView;
 * each call only posts a Message with a fixed what code to the given Handler, which does the
 * actual work. JavaScript calls arrive on a WebView worker thread, so posting moves the handling
 * onto the handler's own thread.
 */
package com.drarotix.qun.activity;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class WebJsInterface {
    private final Handler handler;

    public WebJsInterface(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void setShareVisible(boolean visible) {
        // The boolean is boxed into msg.obj for the handler to read back, and the int values below
        // travel the same way as Integer.
        handler.obtainMessage(1000, visible).sendToTarget();
    }

    @JavascriptInterface
    public void setWebTitleVisible(boolean visible) {
        handler.obtainMessage(1001, visible).sendToTarget();
    }

    @JavascriptInterface
    public void setUsefulValue(int value) {
        handler.obtainMessage(1003, value).sendToTarget();
    }

    /**
     * 设置收藏值
     */
    @JavascriptInterface
    public void setFavValue(int value) {
        handler.obtainMessage(1005, value).sendToTarget();
    }

    /**
     * 显示收藏按钮
     */
    @JavascriptInterface
    public void showFavButton(int value) {
        handler.obtainMessage(1005, value).sendToTarget();
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideo(int i) {
        handler.obtainMessage(1004, 0).sendToTarget();
    }

    /**
     * 设置课程群栏是否可见
     */
    @JavascriptInterface
    public void setCourseQunBarVisible(int value) {
        handler.obtainMessage(1008, value).sendToTarget();
    }

    /**
     * 退出当前页面
     */
    @JavascriptInterface
    public void popCurrentPage(int i) {
        handler.obtainMessage(1007, 0).sendToTarget();
    }

}
