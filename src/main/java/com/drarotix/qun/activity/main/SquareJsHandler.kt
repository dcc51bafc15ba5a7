/*
 * Handles messages on the main looper so view and WebView work runs on the UI thread, acting on
 * the web view and the activity's title bar only while the activity is still reachable.
 */
package com.drarotix.qun.activity.main

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView
import java.lang.ref.WeakReference

class SquareJsHandler(activity: BaseActivity, private val webView: XnwWebView) : Handler(Looper.getMainLooper()) {
    /**
     * Held weakly so pending messages do not keep the activity alive; each path returns early once
     * it is collected.
     */
    private val activityRef: WeakReference<BaseActivity> = WeakReference(activity)

    private fun autoPlayVideo() {
        val activity: BaseActivity? = activityRef.get()
        if (activity == null) return
        WebViewUtil.autoPlayVideo(webView, true)
        activity.log2sd("autoPlayVideo")
    }

    override fun handleMessage(msg: Message) {
        val activity: Activity = activityRef.get() ?: return
        val what: Int = msg.what
        // 1004: auto-play video, 1010: show or hide the title bar
        if (what != 1004) {
            if (what == 1010) {
                // Senders must put a Boolean in obj, otherwise this cast throws.
                val visible: Boolean = msg.obj as Boolean
                activity.findViewById<View>(R.id.rl_title).visibility = if (visible) View.VISIBLE else View.GONE
            }
        } else {
            autoPlayVideo()
        }
    }
}
