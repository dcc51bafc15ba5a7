/*
 * Keeps one process-wide JSON string mirroring a page's window.xnw object, so state read from one
 * WebView can be written into another. fetchStorage reads window.xnw asynchronously into
 * storageJson, pushStorage assigns storageJson back to window.xnw, and onWebViewReady pushes only
 * when the page has no window.xnw yet.
 */
package com.drarotix.qun.activity.h5

import android.text.TextUtils
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.utils.WebViewUtil

object H5Storage {

    private var storageJson: String = ""

    @JvmStatic
    fun setStorageJson(json: String) { storageJson = json }

    @JvmStatic
    fun clearStorage() {
        log("clear")
        storageJson = "{}"
    }

    @JvmStatic
    fun fetchStorage(wv: WebView) {
        log("onChanged ${wv.url}")
        wv.evaluateJavascript("(function() { return window.xnw; })();", callbackOnChanged)
    }

    @JvmStatic
    fun onWebViewReady(wv: WebView) {
        wv.evaluateJavascript("(function() {if(window.xnw) {return true} else {return false} })();", object : ValueCallback<String> {
            override fun onReceiveValue(rt: String?) {
                // The script result arrives as text, so the check compares with the string false;
                // any other result leaves the page's window.xnw alone.
                if ("false" == rt) {
                    log("onReady.onReceiveValue false")
                    pushStorage(wv)
                }
            }
        })
    }

    @JvmStatic
    fun pushStorage(wv: WebView) {
        // Empty storage becomes {} first, so JSON.parse always gets an object.
        if (TextUtils.isEmpty(storageJson)) clearStorage()
        // 转义后作为JS字符串字面量传给JSON.parse，避免页面数据被当作脚本执行
        val escaped = storageJson.replace("\\", "\\\\").replace("'", "\\'")
        val js = "(function() {window.xnw = JSON.parse('${escaped}'); return 0;} )();"
        log("update $js ${wv.url}")
        wv.evaluateJavascript(js, object : ValueCallback<String> {
            override fun onReceiveValue(rt: String?) {
                if ("0" != rt)
                    log("update.onReceiveValue $rt ${wv.url}")
            }
        })
    }

    private val callbackOnChanged = object : ValueCallback<String> {
        override fun onReceiveValue(json: String?) {
            log("onChanged.callback $json")
            // Null or empty results keep the previously stored JSON.
            if (!json.isNullOrEmpty()) setStorageJson(json)
        }
    }

    private fun log(msg: String) { WebViewUtil.logDebug(" H5Storage.. $msg") }
}
