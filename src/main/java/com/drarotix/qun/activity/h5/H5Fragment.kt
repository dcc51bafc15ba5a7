/*
 * Shows one web page in an XnwWebView, taking the page url from the fragment arguments and
 * appending the app uuid before loading it. The url is registered with H5UrlHelper from view
 * creation until view destruction. When a passport exists for the current uid the page loads at
 * once; otherwise a blank page is shown and a check repeats every 300 ms until one appears. Each
 * time the fragment is shown or resumed, H5Storage writes its shared state into the page. Host
 * screens call loadUrl, goBack and the notify methods, which forward to the WebView or
 * WebViewUtil.
 */
package com.drarotix.qun.activity.h5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.XnwWebViewClient
import com.drarotix.qun.utils.PathUtil

/**
 * H5页面，加载URL并通过H5Storage恢复全局状态。
 */
class H5Fragment : BaseFragment() {

    /**
     * Null before onCreateView and after onDestroyView, so the public methods use safe calls and
     * do nothing outside that window.
     */
    private var webView: XnwWebView? = null
    private var autoLoad: Boolean = true

    fun loadUrl(url: String) {
        // The uuid is appended on every call, so callers pass the bare page url.
        val fullUrl = UrlWithGidUtils.appendAppUuid(url)
        webView?.loadUrl(fullUrl)
    }

    fun activateWebView() {
        webView?.let { WebViewUtil.notifyH5Changed(it) }
    }

    /** The answers behind the page changed (a live push): the page is told to load them again. */
    fun onAnswerChanged() {
        activateWebView()
    }

    fun goBack() {
        // Steps back only within the page history; with no history, or no view, the call does
        // nothing.
        val wv = webView ?: return
        if (wv.canGoBack()) {
            wv.goBack()
        }
    }

    fun onAnswerPublished() {
        webView?.let { WebViewUtil.notifyH5PublishAnswer(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview_h5, container, false)
        // The layout's root view must itself be an XnwWebView, or this cast throws.
        webView = view as XnwWebView
        return webView!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // destroy() runs before the reference is cleared, and removing the url undoes the addUrl
        // made in onViewCreated.
        webView?.destroy()
        webView = null
        val url = arguments?.getString("url")
        if (url != null) {
            H5UrlHelper.removeUrl(url)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // On every show, the shared window.xnw state is written back, so the page picks up
            // state fetched from other pages.
            webView?.let { H5Storage.pushStorage(it) }
        }
        // The WebView is paused while hidden and resumed when shown again.
        setResumed(!hidden)
    }

    override fun onResume() {
        super.onResume()
        // Only a fragment marked visible to the user gets the push on resume.
        if (userVisibleHint) {
            webView?.let { H5Storage.pushStorage(it) }
        }
    }

    private fun setResumed(resumed: Boolean) {
        val wv = webView ?: return
        if (resumed) wv.onResume() else wv.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a url argument nothing is registered or loaded, and setWebView never runs.
        val url = arguments?.getString("url") ?: return
        H5UrlHelper.addUrl(url)
        WebViewUtil.applyCacheSettings(webView!!)

        val passport = PassportData.getPassport(OnlineData.getUid())
        if (!passport.isNullOrEmpty()) {
            setWebView(UrlWithGidUtils.appendAppUuid(url))
        } else {
            setWebView("about:blank")
            // Loading about:blank still runs setWebView, so the client, JS interface and download
            // listener are in place before the real page arrives through loadUrl.
            retryLoadWhenReady(view)
        }
    }

    private fun retryLoadWhenReady(view: View) {
        view.postDelayed({ checkPassportAndLoad(view) }, 300)
    }

    private fun checkPassportAndLoad(view: View) {
        val passport = PassportData.getPassport(OnlineData.getUid())
        if (!passport.isNullOrEmpty()) {
            // The url exists here, because onViewCreated returns before polling starts when it is
            // missing.
            val url = arguments?.getString("url")!!
            loadUrl(url)
        } else {
            retryLoadWhenReady(view)
        }
    }

    private fun setWebView(url: String) {
        val ctx = requireContext()
        // The JS interface is added before the first loadUrl, so the page can reach it as callApp.
        WebViewUtil.setupWebView(webView, ctx, null)
        webView!!.addJavascriptInterface(
            WebJsInterface(WebJsHandler(requireActivity() as BaseActivity, webView!!)),
            "callApp"
        )
        WebView.setWebContentsDebuggingEnabled(PathUtil.isAppDebuggable(ctx))
        webView!!.loadUrl(url)

        webView!!.webViewClient = object : XnwWebViewClient(requireContext()) {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                this@H5Fragment.log2sd(url)
                // The base client gets the first chance; any url it does not take is loaded in
                // this same WebView, and returning true keeps navigation inside it.
                if (super.shouldOverrideUrlLoading(view, url)) return true
                view.loadUrl(url)
                return true
            }
        }
        webView!!.setDownloadListener { url, _, _, _, _ ->
            if (url != null) {
                // Downloads are not saved here; the url goes to
                // StartActivityUtils.openUrlIfAllowed instead.
                StartActivityUtils.openUrlIfAllowed(webView!!.context, url)
            }
        }
    }

    companion object {
        fun newInstance(url: String, autoLoad: Boolean = true): H5Fragment {
            return H5Fragment().apply {
                this.autoLoad = autoLoad
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
