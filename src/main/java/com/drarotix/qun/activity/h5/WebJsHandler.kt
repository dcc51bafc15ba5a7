/*
 * Runs on the main looper, so whichever thread sends a message, handleMessage acts on the UI
 * thread. The activity and WebView are held weakly, and a message is dropped once either has been
 * collected. Each message code maps to one action: changing views in the activity (share and
 * favorite icons, title bar, loading dialog), opening other screens or helpers, or answering the
 * page through JsCallbackUtil and the inject helpers. titleHidden links setTitleVisible with the
 * full-screen choice made on orientation changes.
 */
package com.drarotix.qun.activity.h5

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.webconsult.UsefulValueFlag
import com.drarotix.qun.activity.h5.inject.AiTlp
import com.drarotix.qun.activity.h5.inject.ClosePage
import com.drarotix.qun.activity.h5.inject.DirectionType
import com.drarotix.qun.activity.h5.inject.Feedback
import com.drarotix.qun.activity.h5.inject.GetStatusBarHeight
import com.drarotix.qun.activity.h5.inject.GetUserInfo
import com.drarotix.qun.activity.h5.inject.JsCallbackUtil
import com.drarotix.qun.activity.h5.inject.JsDelegate
import com.drarotix.qun.activity.h5.inject.SetBottomBarVisible
import com.drarotix.qun.activity.h5.inject.Share2App
import com.drarotix.qun.activity.live.RankByStudentActivity
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl
import com.drarotix.qun.activity.room.cases.CaseMediaActivity
import com.drarotix.qun.activity.room.cases.DataCenter
import com.drarotix.qun.activity.room.cases.ICaseAction
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.XnwWebViewClient
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 通过Handler处理和WebView通信的逻辑，这里WebView在弱引用传入
 */
class WebJsHandler(activity: BaseActivity, webView: XnwWebView) : Handler(Looper.getMainLooper()) {

    /**
     * 外层Activity的弱引用
     */
    private var activityRef: WeakReference<BaseActivity?>? = null

    /**
     * 外层WebView的弱引用
     */
    private var webViewRef: WeakReference<XnwWebView?>? = null

    /**
     * Set by setTitleVisible and read when the device turns to landscape.
     */
    private var titleHidden: Boolean = false

    init {
        activityRef = WeakReference(activity)
        webViewRef = WeakReference(webView)
    }

    override fun handleMessage(msg: Message) {
        // Both references must still be alive, otherwise the message is ignored.
        val act = activityRef?.get() ?: return
        val wv = webViewRef?.get() ?: return
        when (msg.what) {
            1000 -> {// 显示分享按钮
                act.findViewById<View>(R.id.iv_share)?.visibility = View.VISIBLE
            }

            1003 -> {// 点赞
                // Each branch casts msg.obj to the type its sender is expected to use; a different
                // type throws ClassCastException here.
                val value = msg.obj as Int
                val f = UsefulValueFlag()
                f.value = value
                EventBusUtils.post(f)
            }
            1004 -> {
                setVideoAutoPlay(true)
            }
            1005, 1006 -> {
                // 收藏 取消收藏
                updateFavoriteIcon(msg.obj as Int)
            }

            1007 -> closePage(msg.obj as Int)
            1009 -> act.showLoadDialog("", false)
            1010 -> SetBottomBarVisible.applyBottomBarVisible(act, msg)
            1012 -> {
                (msg?.obj as Long?)?.let { id ->
                    caseWrite(id, act)
                }
            }
            1013 -> {
                callbackWithResult(msg?.obj as JSONObject, act, wv)
            }
            1014 -> GetUserInfo.sendUserInfo(msg?.obj as JSONObject, wv)
            1015 -> {
                val url = msg?.obj as String?
                url?.let {
                    WebWeiboActivity.start(act, url)
                }
            }
            1016 -> {
                (msg.obj as RankByStudentActivity.Companion.ExamInput?)?.let {
                    RankByStudentActivity.launch(act, it)
                }
            }
            1017 -> msg?.obj?.let { runScheme(wv, it as String) }
            // The title stays visible unless obj equals 0, so a null obj shows it.
            1018 -> setTitleVisible(msg.obj != 0)
            1019 -> webViewRef?.get()?.let { H5Storage.fetchStorage(it) }
            1020 -> webViewRef?.get()?.let { WebViewUtil.notifyH5Changed(it) }
            1021 -> DirectionType.applyDirection(act, msg.obj)
            1022 -> msg?.obj?.let { GetStatusBarHeight.sendStatusBarHeight(wv, it as JSONObject) }
            1023 -> setVideoAutoPlay(false)
            1024 -> {
                // A share message without a JSON payload is ignored.
                if (msg.obj == null) return
                val obj = msg.obj as JSONObject
                Share2App.share(act, obj)
            }
            1025 -> {
                AiTlp.openAiStudy(act)
            }
            1026 -> {
                Feedback.openFeedback(act)
            }
        }
    }

    private fun setVideoAutoPlay(start: Boolean) {
        var act = activityRef?.get() ?: return
        // Looks up web_view in the activity layout rather than using webViewRef, so nothing
        // happens if the activity has no view with that id.
        act.findViewById<XnwWebView>(R.id.web_view)?.let { webView ->
            WebViewUtil.autoPlayVideo(webView, start)
            log("autoPlayVideo")
        }
    }

    private fun caseWrite(caseId: Long, activity: BaseActivity) {
        // CaseMediaActivity opens only after DataCenter reports the case data ready.
        DataCenter.requestCaseData(activity, caseId,  object : CaseDataSourceImpl.OnReadyListener {
            override fun onReady() {
                CaseMediaActivity.start(activity, caseId)
            }
        })
    }

    private fun closePage(levelNum: Int) {
        val act = activityRef?.get() ?: return
        ClosePage.closeToLevel(act, levelNum)
    }

    private fun updateFavoriteIcon(state: Int) {
        var act = activityRef?.get() ?: return
        act.findViewById<ImageView?>(R.id.ivFavorite)?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(
                if (state == 0)
                    R.drawable.icon_unfavorite_black_normal
                else
                    R.drawable.icon_favorited_black_normal
            )
        }
    }

    private fun log(message: String) {
        WebViewUtil.logDebug("JsHandler: $message")
    }

    fun onOrientationChanged(newConfig: Configuration) {
        // Landscape calls setFullScreen(true) only when the page hid the title, portrait always
        // calls setFullScreen(false), and other orientations change nothing.
        when(newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> restoreStatusBar()
            Configuration.ORIENTATION_PORTRAIT -> hideStatusBar()
        }
    }

    private fun restoreStatusBar() {
        var act = activityRef?.get() ?: return
        if (titleHidden) BaseActivityUtils.setFullScreen(act, true)
    }

    private fun hideStatusBar() {
        val act = activityRef?.get() ?: return
        BaseActivityUtils.setFullScreen(act, false)
    }

    private fun callbackWithResult(json: JSONObject, activity: BaseActivity, webView: XnwWebView) {
        val id = JsDelegate.getLong(json, "id")
        // Success needs both an activity implementing ICaseAction and seekTo returning true for
        // the id read from the request.
        val data: String = if (activity is ICaseAction && activity.seekTo(id)) {
            "{ errcode: 0, msg: '请求成功' }"
        } else {
            "{ errcode: -1, msg: '请求出错' }"
        }
        // The request JSON goes back with the reply text so JsCallbackUtil can route the answer to
        // the page's callback.
        JsCallbackUtil.execCallback(webView, json, data)
    }

    // 外层应用内的 scheme, 由JS触发
    private fun runScheme(webView: XnwWebView, schemeUrl: String) {
        // Only an XnwWebViewClient can run app schemes; any other client is just logged, and with
        // no client the scheme is dropped.
        val client = webView.webViewClient ?: return
        if (client is XnwWebViewClient) {
            client.handleSchemeUrl(webView, schemeUrl)
        } else {
            log( "runScheme NOT XnwWebViewClient $schemeUrl")
        }
    }

    private fun setTitleVisible(visible: Boolean) {
        // titleHidden is recorded before the activity check, so the orientation handling sees it
        // even when the activity is already gone.
        titleHidden = !visible
        val activity = activityRef?.get() ?: return
        ViewVisibility.setVisible(activity.findViewById<View>(R.id.rl_title), visible)
    }
}
