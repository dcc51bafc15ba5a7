/*
 * Configures com.tencent.smtt.sdk WebViews, sends commands to the loaded page through its
 * window.callH5 function, and tears views down. setupWebView marks a configured view by storing
 * its XnwWebViewClient in the view's tag, so a second call on the same view returns early;
 * destroyWebView clears that tag. The notify methods fire a script and ignore its result.
 * checkJsLoadPageData reads the script result back and reports it through H5Callback. The script
 * calls catch NoSuchMethodError, so they log a stack trace instead of crashing when
 * evaluateJavascript is unavailable.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.XnwWebViewClient

/**
 * WebView工具类
 * 提供WebView初始化、JavaScript交互、页面状态管理等功能
 */
object WebViewUtil {
    
    /**
     * H5通信回调接口
     */
    interface H5Callback {
        /**
         * Called once per check with whether the page reported its data as loaded.
         */
        fun onResult(isSuccess: Boolean)
    }
    
    /**
     * 设置WebView基本配置
     */
    @JvmStatic
    fun applyBasicSettings(webView: WebView) {
        webView.settings.apply {
            domStorageEnabled = true
            // Lets scripts such as the one in autoPlayVideo start playback without a user tap on
            // views given these settings.
            mediaPlaybackRequiresUserGesture = false
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
    }
    
    /**
     * 设置WebView缓存配置
     */
    @JvmStatic
    fun applyCacheSettings(webView: WebView) {
        webView.settings.apply {
            savePassword = false
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptEnabled = true
        }
    }
    
    /**
     * 设置完整的WebView配置
     */
    @JvmStatic
    fun setupWebView(
        webView: XnwWebView?,
        context: Context,
        eventHandler: Handler?
    ) {
        // A null view is ignored. A non-null tag means setup has already run, so the client is not
        // replaced and the settings are not applied again.
        if (webView == null || webView.tag != null) {
            return
        }
        
        applyCacheSettings(webView)
        
        val client = XnwWebViewClient(context, eventHandler)
        // These run after applyCacheSettings and turn off the wide viewport. Built-in zoom
        // controls are set, but zoom support itself stays disabled.
        webView.settings.apply {
            setSupportZoom(false)
            builtInZoomControls = true
            useWideViewPort = false
        }
        webView.webViewClient = client
        webView.webChromeClient = WebChromeClient()
        // The tag both records that setup has run and keeps the client reachable from the view.
        webView.tag = client
    }
    
    /**
     * 通知H5加载首页
     */
    @JvmStatic
    fun notifyH5Changed(webView: XnwWebView) {
        logDebug("notifyH5Changed ${webView.url}")
        try {
            // The window.callH5 check turns the call into a no-op on pages that do not define the
            // bridge, instead of raising a script error.
            val script = "javascript:if(window.callH5){window.callH5({type:'loadAppIndex'})}"
            webView.run {
                evaluateJavascript(script, null)
            }
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
        }
    }
    
    /**
     * 通知H5发布答案
     */
    @JvmStatic
    fun notifyH5PublishAnswer(webView: XnwWebView) {
        logDebug("notifyH5ChangedPublishAnswer ${webView.url}")
        try {
            val s = "javascript:if(window.callH5){window.callH5({type:'publishAnswer'})}"
            webView.evaluateJavascript(s, null)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
        }
    }
    
    /**
     * 通知H5返回上一页
     */
    @JvmStatic
    fun notifyH5GoBack(webView: XnwWebView) {
        logDebug("notifyH5GoBack ${webView.url}")
        try {
            val s = "javascript:if(window.callH5){window.callH5({type:'back'})}"
            webView.evaluateJavascript(s, null)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
        }
    }
    
    /**
     * 通知H5课堂笔记变化
     */
    fun notifyCourseNoteChanged(webView: XnwWebView) {
        logDebug("courseNoteChanged")
        try {
            val s = "javascript:if(window.callH5){window.callH5({type:'courseNoteGetQuestionList'})}"
            webView.evaluateJavascript(s, null)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            logDebug("courseNoteChanged ${e.getLocalizedMessage()}")
        }
    }
    
    /**
     * 检查H5页面是否已加载页面数据
     */
    fun checkJsLoadPageData(webView: XnwWebView, callback: H5Callback) {
        logDebug("checkJsLoadPageData")
        try {
            // Unlike the notify scripts, this one has no window.callH5 guard, and its return value
            // is read back.
            val script = "window.callH5({type: 'loadPageData'})"
            webView.evaluateJavascript(script) { s ->
                onCheckJsResult(webView, callback, s)
            }
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            callback.onResult(false)
        }
    }
    
    /**
     * 处理JavaScript结果回调
     */
    private fun onCheckJsResult(webView: XnwWebView, callback: H5Callback, s: String?) {
        // evaluateJavascript hands back the JSON form of the script's value, so only a returned
        // number 1, or a debuggable app, counts as success. A null, a quoted string or any other
        // value gives false.
        callback.onResult(
            "1" == s ||
                    PathUtil.isAppDebuggable(webView.context)
        )
    }
    
    /**
     * 自动播放媒体内容
     */
    @JvmStatic
    fun autoPlayVideo(webView: XnwWebView, isVideo: Boolean) {
        logDebug("autoPlayVideo")
        // Calls play() on every <video> element in the loaded page, or on every <audio> element
        // when isVideo is false.
        webView.loadUrl("javascript:(function() { " +
                "var videos = document.getElementsByTagName('${if (isVideo) "video" else "audio"}'); " +
                "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
    }
    
    /**
     * 销毁WebView
     */
    @JvmStatic
    fun destroyWebView(webView: XnwWebView?) {
        // The view is detached from its parent first, since WebView.destroy() expects a view that
        // is no longer in the hierarchy. destroy() runs last because the view must not be used
        // after it.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(webView)
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.tag = null
            it.clearHistory()
            it.loadUrl("about:blank")
            it.removeAllViews()
            it.destroy()
        }
    }
    
    /**
     * 输出调试日志
     */
    @JvmStatic
    fun logDebug(text: String) {
        // When PathUtil.isDebuggableApp() is false, nothing is written to logcat or to the
        // SdLogUtils file.
        if (!PathUtil.isDebuggableApp()) {
            return
        }
        Log.d("webview", " $text")
        SdLogUtils.writeLog("webview", "\r\n $text")
    }
    
}
