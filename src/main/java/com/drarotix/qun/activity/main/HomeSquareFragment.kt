package com.drarotix.qun.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebJsInterface
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.XnwWebViewClient

/**
 * The square tab: the server's square page (a path under the web base) in a web view, whose page
 * events go through SquareJsHandler.
 */
class HomeSquareFragment : BaseFragment() {

    private var webView: XnwWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        webView = inflater.inflate(R.layout.fragment_webview_h5, container, false) as XnwWebView
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wv = webView ?: return
        WebViewUtil.applyCacheSettings(wv)
        WebViewUtil.setupWebView(wv, requireContext(), null)
        wv.addJavascriptInterface(
            WebJsInterface(SquareJsHandler(requireActivity() as BaseActivity, wv)), "callApp"
        )
        wv.webViewClient = object : XnwWebViewClient(requireContext()) {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (super.shouldOverrideUrlLoading(view, url)) return true
                view.loadUrl(url)
                return true
            }
        }
        load()
    }

    private fun load() {
        val path = arguments?.getString(ARG_URL) ?: return
        val url = if (path.startsWith("/")) SiteHelper.getWebBaseUrl() + path else path
        webView?.loadUrl(UrlWithGidUtils.appendAppUuid(url))
    }

    /**
     * A tap on the square tab while it shows loads the page again from its start; a switch by code
     * only reloads the page that shows.
     */
    fun refresh(byManual: Boolean) {
        if (byManual) load() else webView?.reload()
    }

    fun goBack() {
        val wv = webView ?: return
        if (wv.canGoBack()) {
            wv.goBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
    }

    companion object {
        private const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(url: String): HomeSquareFragment {
            return HomeSquareFragment().apply {
                arguments = Bundle().apply { putString(ARG_URL, url) }
            }
        }
    }
}
