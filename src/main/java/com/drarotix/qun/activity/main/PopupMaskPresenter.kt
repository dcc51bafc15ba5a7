/*
 * Shows popup pages (alerts and quan entries) in a web view inside a full-screen mask over the
 * activity, and hides them again. A caller passes an alert or quan to popupAlert or popupQuan. The
 * private popupAlert inflates the vs_window stub, sets up the mask lazily, loads the link and
 * sizes the web view as a share of the screen. The page answers through the "callApp" JavaScript
 * bridge, whose loaded call shows the mask or holds it back. Closing dismisses the mask and shows
 * the next queued popup from PopupPresenter, while the mask's tag and visibility record whether a
 * popup is showing or waiting.
 */
package com.drarotix.qun.activity.main

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.AdUtils
import com.drarotix.qun.activity.ad.PopupAlert
import com.drarotix.qun.activity.ad.PopupPresenter
import com.drarotix.qun.activity.ad.PopupQuanBean
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.inject.JsDelegate
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorRoot
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.XnwWebViewClient
import org.json.JSONException
import org.json.JSONObject

class PopupMaskPresenter(private val activity: BaseActivity) {

    private var popupMask: View? = null
    /**
     * Read when the page reports loaded: false keeps a loaded popup invisible and waiting for
     * showWaitAlert.
     */
    var enablePopup: Boolean = true

    /**
     * Android calls these bridge methods off the UI thread, so any view change is routed through
     * runOnUiThread or a view post.
     */
    private val mJavaScript = object : Any() {
        @JavascriptInterface
        fun onEvent(obj: String?) {
            if (TextUtils.isEmpty(obj)) {
                ToastUtil.show(R.string.err_param_is_null)
                return
            }
            // Unknown types are ignored, a missing "params" reads as 0, and malformed JSON is only
            // printed.
            try {
                val json = JSONObject(obj!!)
                val type = JsDelegate.getType(json)
                val params = json.optInt("params")
                when (type) {
                    "page_loaded", "loaded" -> loaded(params)
                    "dismiss_alert", "dismissAlert" -> dismissAlert(false)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun loaded(params: Int) {
            val popupAlert = PopupPresenter.popupAlert
            AdUtils.log(" loaded id=" + popupAlert?.id + " type=" + params + " mask=" + popupMask)
            activity.runOnUiThread {
                val popupAlert = PopupPresenter.popupAlert
                AdUtils.log(" loaded id=" + popupAlert?.id + " enablePopup=" + enablePopup)
                // A tag of true marks a popup that has loaded but is held back, and showWaitAlert
                // looks for exactly this mark.
                popupMask?.tag = !enablePopup
                popupMask?.visibility = if (enablePopup) View.VISIBLE else View.INVISIBLE

                // The alert is recorded as popped only when it is really shown, so a held-back one
                // can still appear later.
                if (enablePopup && PopupPresenter.popupAlert != null)
                    AdUtils.setPopped(PopupPresenter.popupAlert)
            }
        }

        @JavascriptInterface
        fun dismissAlert(isOverlay: Boolean) {
            // The dismissal runs 500 ms later on the mask's UI queue.
            popupMask?.postDelayed({ dismissPopupMask() }, 500)
        }
    }

    /**
     * Clears the behavior root set when loading started and resets the tag so any waiting popup is
     * dropped. It also blanks the page so the old content does not flash on the next popup.
     */
    private fun dismissPopupMask() {
        BehaviorReporter.setRoot(null)
        popupMask?.visibility = View.GONE
        popupMask?.tag = false
        val webView = popupMask?.findViewById<XnwWebView>(R.id.web_view)
        webView?.loadUrl("about:blank")
        XnwWebViewClient.setWebViewAlpha(webView!!, 0)
        AdUtils.log("dismissPopupMask()")
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initPopupMask() {
        // rl_h5_mask exists only after the vs_window stub is inflated, which the private
        // popupAlert does before calling this.
        popupMask = activity.findViewById(R.id.rl_h5_mask)
        AdUtils.log(" initPopupMask mask=" + popupMask)
        // 防止原有界面点击
        popupMask?.setOnClickListener { }
        val webView = popupMask?.findViewById<XnwWebView>(R.id.web_view)
        XnwWebViewClient.setWebViewAlpha(webView!!, 0)
        WebViewUtil.applyCacheSettings(webView)
        val client = XnwWebViewClient(activity, null)
        client.setKeepInApp(true)
        webView.webViewClient = client
        webView.addJavascriptInterface(mJavaScript, "callApp")
        popupMask?.findViewById<View>(R.id.iv_close)?.setOnClickListener { onClose() }
    }

    private fun onClose() {
        AdUtils.log("onClose()")
        dismissPopupMask()
        // Posted so the next popup is chosen after this dismissal has run; queued items of other
        // types are ignored.
        popupMask?.post {
            val next = PopupPresenter.peekNext()
            when (next) {
                is PopupAlert -> popupAlert(next)
                is PopupQuanBean -> popupQuan(next)
            }
        }
    }

    /**
     * Integer math truncates, e.g. a 1080x1920 screen at 80 and 60 percent gives 864 x 1152.
     */
    private fun resize(webView: View, widthPercent: Int, heightPercent: Int) {
        val lParams = webView.layoutParams
        lParams.width = BaseActivityUtils.getScreenWidth(activity) * widthPercent / 100
        lParams.height = BaseActivityUtils.getScreenHeight(activity) * heightPercent / 100
        webView.layoutParams = lParams
        AdUtils.log("popupAlert w= " + lParams.width + " h= " + lParams.height)
    }

    /**
     * Returns true when back was consumed; a mask still loading or waiting is invisible and is
     * left alone.
     */
    fun onBack(): Boolean {
        AdUtils.log("onBack()")
        if (popupMask?.visibility == View.VISIBLE) {
            dismissPopupMask()
            return true
        }
        return false
    }

    fun popupAlert(alert: PopupAlert) {
        AdUtils.log(" popupAlert() loading id=" + alert.id)
        // A visible popup is never replaced, and an alert already popped is never shown twice.
        if (popupMask?.visibility == View.VISIBLE) {
            AdUtils.log(" popupAlert() showing ")
            return
        }
        if (AdUtils.isPopped(alert)) {
            AdUtils.log(" popupAlert() isPopped ")
            return
        }
        val url = alert.popupLink
        popupAlert(url, alert.widthPercent, alert.heightPercent)
    }

    fun popupQuan(quan: PopupQuanBean) {
        AdUtils.log(" popup quan " + quan.link)
        popupAlert(quan.link, quan.widthPercent, quan.heightPercent)
        // The shown quan is cleared from its slot so it is not offered again; normalQuan is
        // checked first.
        if (PopupPresenter.normalQuan == quan) {
            PopupPresenter.normalQuan = null
        } else if (PopupPresenter.topQuan == quan) {
            PopupPresenter.topQuan = null
        }
    }

    /**
     * Reveals a popup that loaded while enablePopup was false; the tag is reset so this happens
     * once.
     */
    fun showWaitAlert() {
        popupMask?.let {
            if (it.tag == true) {
                it.tag = false
                it.visibility = View.VISIBLE
                PopupPresenter.popupAlert?.let { alert ->
                    AdUtils.setPopped(alert)
                    AdUtils.log("showWaitAlert id=" + alert.id)
                }
            }
        }
    }

    private fun popupAlert(url: String, widthPercent: Int, heightPercent: Int) {
        // A ViewStub leaves the hierarchy once inflated, so this lookup succeeds only the first
        // time. The method then re-runs itself after layout, when the inflated mask can be found.
        val vs = activity.findViewById<ViewStub?>(R.id.vs_window)
        if (vs != null) {
            vs.inflate()
            activity.window.decorView.post {
                AdUtils.log(" popupAlert post")
                popupAlert(url, widthPercent, heightPercent)
            }
            return
        }
        if (popupMask == null) {
            initPopupMask()
        }
        popupMask?.bringToFront()
        SdLogUtils.writeLog("PopupMask", " popupAlert link=$url")
        // An empty link shows nothing and closes any mask in place.
        if (Macro.isNotEmptyString(url)) {
            BehaviorReporter.setRoot(BehaviorRoot("0", "18"))
            // Kept invisible until the page calls loaded, and the timestamp parameter forces a
            // fresh load each time.
            popupMask?.visibility = View.INVISIBLE
            popupMask?.tag = false
            val webView = popupMask?.findViewById<XnwWebView>(R.id.web_view)
            val url_with_gid = UrlWithGidUtils.appendGidParams(url)
            val uudi = url_with_gid + "&nocache=" + System.currentTimeMillis()
            SdLogUtils.writeLog("PopupMask", " popupAlert $uudi")
            AdUtils.log(" popupAlert $uudi")
            webView?.loadUrl(uudi)
            resize(webView!!, widthPercent, heightPercent)
        } else {
            dismissPopupMask()
        }
    }
}
