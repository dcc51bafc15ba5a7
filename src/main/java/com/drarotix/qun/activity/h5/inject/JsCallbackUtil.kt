/*
 * Runs a named JavaScript callback in an XnwWebView, taking the function name from the event's
 * callback field and passing a prepared argument, and builds the success-wrapped object text used
 * as such an argument.
 */
package com.drarotix.qun.activity.h5.inject

import android.text.TextUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView
import org.json.JSONObject

object JsCallbackUtil {

    /**
     * 执行JS方法
     *
     * @param view  执行JS的WebView
     * @param event 含有callback方法名的参数
     * @param echo  执行后的回调参数
     */
    @JvmStatic
    fun execCallback(view: XnwWebView, event: JSONObject, echo: String) {
        val arr = arrayOfNulls<String>(1)
        arr[0] = event.optString("callback") ?: return
        if (TextUtils.isEmpty(arr[0])) return
        val url = view.url
        // echo is inserted as raw script text, so it must already be a valid JS expression;
        // callback onDone with echo {a:1} gives javascript:onDone({a:1}).
        val eventMethod = "javascript:" + arr[0] + "(" + echo + ")"
        WebViewUtil.logDebug(" execCallback $eventMethod $url")
        view.evaluateJavascript(eventMethod, null)
    }

    /**
     * 拼装回调json数据
     *
     * @param jsonString 回调数据
     * @return 带有错误码及信息的完整json数据
     */
    @JvmStatic
    fun wrapSuccessJson(jsonString: String): String {
        // jsonString is spliced in as extra members, so "data: 1" gives { errcode: 0, msg: '请求成功'
        // ,data: 1}, a JS object literal with unquoted keys.
        return "{ errcode: 0, msg: '请求成功' ,$jsonString}"
    }
}
