/*
 * Decides how each link tapped in a WebView is handled: some open native screens, some load in
 * place, scheme URLs go to SchemeStart, and the rest either stay in the WebView or go to
 * TextUtil.openLink. It also runs a loading dialog taken from the host activity, dismissing it
 * loadingDelay ms after progress reaches 100, and notifies an optional Handler when a page
 * completes. currentUrl is shared state: onPageFinished writes it, and shouldOverrideUrlLoading
 * reads it for the repeat check and for the same-site test that gates scheme handling. SSL errors
 * are accepted without asking in debuggable builds; otherwise a confirm dialog asks, and
 * sslIgnoreUntil throttles it.
 */
package com.drarotix.qun.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils
import com.drarotix.qun.activity.h5.H5Storage
import com.drarotix.qun.activity.homework.HomeworkUtils
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil
import com.drarotix.qun.activity.scanner.Utils.QrJumpUtils
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.common.MyAlertDialog

open class XnwWebViewClient @JvmOverloads constructor(
    private val context: Context,
    private val handler: Handler? = null
) : WebViewClient() {
    /**
     * Holds the last page that finished loading, even if it did not reach full progress; it stays
     * empty until the first onPageFinished.
     */
    private var currentUrl = ""
    private val tooFast = TooFastUtil()

    /**
     * Milliseconds to wait before closing the loading dialog; zero or less makes onPageFinished
     * close it at once and turns scheduleDismiss into a no-op.
     */
    private var loadingDelay: Long = 500
    private var errorCode = 0
    /**
     * When true, URLs that no other rule claims load inside the WebView instead of going to
     * TextUtil.openLink.
     */
    private var keepInApp = false

    // Until this time a new SSL error does not show the confirm dialog again
    private var sslIgnoreUntil: Long = 0

    /**
     * Built only when the context is, or wraps, an activity; when it is null, handleSchemeUrl
     * always returns false.
     */
    private val schemeStart: SchemeStart? = run {
        val activity = (context as? BaseActivity) ?: BaseActivityUtils.unwrapActivity(context)
        activity?.let { SchemeStart(it) }
    }

    fun setKeepInApp(keepInApp: Boolean) {
        this.keepInApp = keepInApp
    }

    /**
     * A single shared instance, so removeCallbacks in scheduleDismiss can find and cancel a
     * pending dismissal.
     */
    private val dismissDialogRunnable: Runnable = Runnable {
        findLoadDialog()?.dismiss()
    }

    private fun scheduleDismiss(view: WebView) {
        if (loadingDelay <= 0) {
            return
        }
        // Removing first keeps at most one dismissal pending, so each later call pushes it back:
        // with a 500 ms delay, calls at t=0 and t=300 close the dialog at t=800.
        view.removeCallbacks(dismissDialogRunnable)
        view.postDelayed(dismissDialogRunnable, loadingDelay)
    }

    /**
     * A BaseActivity context is asked with an empty message; any other context is unwrapped to its
     * activity, which gets the loading string.
     */
    private fun findLoadDialog(): XnwProgressDialog? {
        return if (context is BaseActivity) {
            context.getLoadDialog("")
        } else {
            val msg = context.getString(R.string.loading)
            val activity = BaseActivityUtils.unwrapActivity(context) as BaseActivity?
            activity?.getLoadDialog(msg)
        }
    }

    fun showLoadDialog() {
        findLoadDialog()?.show()
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)

        // Runs for every resource, so each same-site resource load clears H5Storage again.
        clearH5StorageIfNeeded(url, view)

        if (view != null && view.progress >= 100) {
            scheduleDismiss(view)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        currentUrl = url

        // currentUrl is already updated, but a page below full progress neither notifies the
        // handler nor schedules a dismissal.
        if (view.progress < 100) {
            return
        }

        tooFast.isTooFast()

        val dialog = findLoadDialog()
        // scheduleDismiss returns early when the delay is zero or less, so that case has to close
        // the dialog here.
        if (dialog != null && loadingDelay <= 0) {
            dialog.dismiss()
        }
        handler?.sendEmptyMessage(0)

        scheduleDismiss(view)

    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        this.errorCode = errorCode
        // A code of 0 is stored but not logged.
        if (0 != errorCode) {
            logAndUpload("onReceivedError $errorCode $description $failingUrl")
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (PathUtil.isDebuggableApp()) {
            handler?.proceed()
            return
        }

        // Inside the ignore window the superclass default handles the error, so no second dialog
        // is shown.
        if (sslIgnoreUntil > System.currentTimeMillis()) {
            super.onReceivedSslError(view, handler, error)
            return
        }
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(R.string.ssl_error)
        builder.setPositiveButton(R.string.str_continue) { _, _ ->
            handler?.proceed()
            sslIgnoreUntil = System.currentTimeMillis() + 5000
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            handler?.cancel()
            sslIgnoreUntil = System.currentTimeMillis() + 5000
            dialog.dismiss()
        }
        builder.create().show()

        // A 60-second window keeps repeated errors from stacking dialogs while this one is open; a
        // button press then shortens it. Error at t=0 ignores until 60000; tapping Continue at
        // t=2000 changes that to 7000.
        sslIgnoreUntil = System.currentTimeMillis() + 60000
    }

    private fun handleQrCode(url: String): Boolean {
        val activity = BaseActivityUtils.unwrapActivity(context) as BaseActivity
        return QrJumpUtils.handleQrCode(activity, url)
    }

    private fun clearH5StorageIfNeeded(url: String?, view: WebView?) {
        if (url == null || view == null) return
        if (PathUtil.isSameSiteHost(url)) {
            H5Storage.clearStorage()
        }
    }

    /**
     * Branches are tested in order and the first whose substrings match wins, with matching done
     * on the whole URL string. Several branches return false when a parameter or live activity is
     * missing, which lets shouldOverrideUrlLoading try its later rules.
     */
    private fun handleXnwUrl(url: String): Boolean {
        if (url.contains("drarotix.com") && url.contains("/qun?")) {
            openQunFromUrl(url)
            return true
        } else if (url.contains("drarotix.com") && url.contains("/search?")) {
            openSearchFromUrl(url)
            return true
        } else if (url.contains("drarotix.com") && url.contains("/activity?")) {
            val uri = Uri.parse(url)
            val activityId = uri.getQueryParameter("activity_id")
            if (Macro.isNotEmptyString(activityId)) {
                val activity = context as? Activity
                if (activity != null) {
                    ClassCenterUtils.openEventDetail(activity, activityId!!)
                    return true
                }
            }
        } else if (url.contains("drarotix.com") && url.contains("/course/home")) {
            val act = BaseActivityUtils.unwrapActivity(context)
            if (act != null && !act.isFinishing) {
                ClassCenterUtils.openCenterHome(act)
                return true
            }
        } else if (url.contains("drarotix.com") && url.contains("course/select")) {
            val act = BaseActivityUtils.unwrapActivity(context)
            if (act != null && !act.isFinishing) {
                CourseSelectorUtils.openCourseList(act)
                return true
            }
        } else if (url.contains("drarotix.com") && url.contains("/weiqun.php?n=")) {
            // Everything after the first '=' in the URL is taken, including any later parameters:
            // "?n=my%20group&x=1" yields "my group&x=1".
            val index = url.indexOf("=")
            val name = url.substring(index + 1)
            val decodeName = Uri.decode(name)
            val act = BaseActivityUtils.unwrapActivity(context)
            if (act != null && !act.isFinishing) {
                StartActivityUtils.enterQunByName(act, decodeName)
            }
            // Returns true even when no live activity exists, so the link is consumed without
            // opening anything.
            return true
        } else if (url.contains("drarotix.com") && url.contains("weibo_detail&wid=")) {
            val uri = Uri.parse(url)
            val wid = uri.getQueryParameter("wid")
            val fwid = uri.getQueryParameter("fwid")
            StartActivityUtils.fetchWeiboAndOpen(context, wid, fwid)
            return true
        } else if (url.contains("drarotix.com") && url.contains("vote_detail&wid=")) {
            val uri = Uri.parse(url)
            val wid = uri.getQueryParameter("wid")
            val fwid = uri.getQueryParameter("fwid")
            StartActivityUtils.openVoteDetail(context, wid, fwid)
            return true
        } else if (url.contains("drarotix.com") && url.contains("hl_work_id=") && url.contains("commited_id=")) {
            // A non-numeric id such as hl_work_id=abc throws NumberFormatException in toLong; it
            // is caught, and the method returns false.
            try {
                val uri = Uri.parse(url)
                val hlWorkId = uri.getQueryParameter("hl_work_id")
                if(hlWorkId == null) return false

                val commitedId = uri.getQueryParameter("commited_id")
                if(commitedId == null) return false

                HomeworkUtils.openSubmittedDetail(
                    context,
                    commitedId.toLong(),
                    hlWorkId.toLong(),
                    0L
                )
                return true
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else if (url.contains("drarotix.com") && url.contains("/index.php?uid=")) {
            // The same first-'=' split as the weiqun branch, so the display value is the whole
            // remainder, decoded.
            val index = url.indexOf("=")
            val display = url.substring(index + 1)
            val decodeDisplay = Uri.decode(display)
            StartActivityUtils.openUserDetailByDisplay(context, decodeDisplay)
            return true
        }
        return false
    }

    private fun openQunFromUrl(url: String) {
        val uri = Uri.parse(url)
        val qid = uri.getQueryParameter("qid") ?: return
        val channels = uri.getQueryParameter("channels")
        if (Macro.isNotEmptyString(channels)) {
            JumpQunUtil.jumpToQunWithListener(context, qid, false, null)
        } else {
            JumpQunUtil.jumpToQunWithListener(context, qid, false, null)
        }
    }

    private fun openSearchFromUrl(url: String) {
        val uri = Uri.parse(url)
        val key = uri.getQueryParameter("key")
        val t = uri.getQueryParameter("type") ?: "0"
        // Only types "0", "1" and "2" pass through; a missing or other value, such as "5", becomes
        // 0.
        val type = if ("0" == t || "1" == t || "2" == t) t else "0"
        StartActivityUtils.openSearch3Tab(context, key, type.toInt())
    }

    /**
     * Returns false for non-scheme URLs or when there is no activity, so the caller can go on to
     * its next rule; every scheme URL after that is consumed.
     */
    fun handleSchemeUrl(webView: XnwWebView, url: String): Boolean {
        if (schemeStart == null) {
            return false
        }

        if (!SchemeStart.isSchemeUrl(url)) {
            return false
        }

        val uri = Uri.parse(url)
        if ("/webview/background" == uri.path) {
            try {
                // A missing alpha becomes 0, which is fully transparent; out-of-range values are
                // clamped later, so 300 becomes 255.
                val n = uri.getQueryParameter("alpha") ?: "0"
                val alpha = n.toInt()
                setWebViewAlpha(webView, alpha)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // Returns true even if the alpha failed to parse, so a malformed background request is
            // swallowed.
            return true
        } else if ("/dismiss" == uri.path) {
            // The host activity is finished 500 ms later, not at once.
            webView.postDelayed({ BaseActivityUtils.unwrapActivity(context)?.finish() }, 500)
            return true
        } else {
            webView.observeUrl(url)
            schemeStart.handleScheme(url)
            return true
        }
    }

    /**
     * The order matters: repeat check, QR codes, known site paths, same-site pages loaded in
     * place, scheme URLs, then keepInApp. Returning false lets the WebView load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logAndUpload(url)

        // A URL equal to the last finished page loads normally unless tooFast reports too fast, in
        // which case it goes through the routing below.
        if (currentUrl == url && !tooFast.isTooFast()) {
            return false
        }

        if (handleQrCode(url)) {
            return true
        }

        if (handleXnwUrl(url)) {
            return true
        }

        if (PathUtil.isSameSiteHost(url)) {
            return false
        }

        // Scheme URLs are honoured only while the current page is same-site, and this branch needs
        // view to be an XnwWebView.
        if (PathUtil.isSameSiteHost(currentUrl) && handleSchemeUrl(view as XnwWebView, url)) {
            return true
        }

        if (keepInApp) {
            return false
        } else {
            TextUtil.openLink(context, url)
            return true
        }
    }

    companion object {

        /**
         * Always writes to the local error log; uploads to /api/webview only when AppLife logging
         * is on, with CRLF prefixed.
         */
        private fun logAndUpload(text: String) {
            AppUtils.logError("XnwWVClient", text)
            if (!AppLife.getLogEnabled()) {
                return
            }

            RequestServerUtil.writeLog("/api/webview", "\r\n$text")
        }

        fun setWebViewAlpha(webView: XnwWebView, alpha: Int) {
            var alpha = alpha
            if (alpha < 0) {
                alpha = 0
            } else if (alpha > 255) {
                alpha = 255
            }
            val background = webView.background
            if (background != null) {
                background.alpha = alpha
            } else {
                // Shifting alpha into the top byte gives black at that opacity: 128 becomes
                // 0x80000000, which is half-transparent black.
                webView.setBackgroundColor(alpha shl 24)
            }
        }
    }
}
