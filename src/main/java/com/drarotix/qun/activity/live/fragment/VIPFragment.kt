/*
 * Shows a course's agent page in a WebView, built from the site base URL and the course id with
 * gid parameters added. A loading view stays up until the first page finishes. The page is
 * reloaded on refresh and one second after a PaymentFlag event with value 0. EventBus registration
 * runs from onViewCreated to onDestroyView, so events arrive only while the view exists.
 */
package com.drarotix.qun.activity.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.weibo.model.PaymentFlag
import com.drarotix.qun.databinding.FragmentVipBinding
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwWebViewClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VIPFragment : BaseFragment(), ILiveSubFragment {
    private var binding: FragmentVipBinding? = null
    private var courseId: Long = 0
    /**
     * Fills the course id into the path, so course 42 gives base + "/h5v3/m/course/42/agent"
     * before gid parameters are added; this does nothing once the binding is cleared.
     */
    override fun refresh() {
        val s = SiteHelper.getWebBaseUrl() + "/h5v3/m/course/%d/agent"
        val url = String.format(s, courseId)
        val newUrl = UrlWithGidUtils.appendGidParams(url)
        binding?.webView?.loadUrl(newUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance stores the id under "course_id"; with no arguments or no key, courseId stays
        // 0.
        courseId = arguments?.getLong("course_id") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The WebView is destroyed before the binding is cleared, and the fragment then leaves
     * EventBus so a late PaymentFlag cannot reach it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            WebViewUtil.destroyWebView(it.webView)
            it.loadingView.hide()
        }
        binding = null
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PaymentFlag) {
        // Only value 0 triggers a reload; if the view is destroyed before the one second passes,
        // refresh finds the binding null and does nothing.
        if (flag.value == 0) {
            binding?.webView?.postDelayed({ refresh() }, 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.loadingView.setEnabled(true)
            it.loadingView.show()
            WebViewUtil.setupWebView(it.webView, requireContext(), null)
            // The loading view is hidden once a page finishes, after the base client's own
            // onPageFinished.
            it.webView.webViewClient = object : XnwWebViewClient(requireContext(), null) {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    it.loadingView.hide()
                }
            }
        }
        // The first load runs after the WebView and its client are set up, so the loading view is
        // hidden when that page ends.
        refresh()
        EventBusUtils.register(this)
    }

    companion object {
        fun newInstance(courseId: Long): VIPFragment {
            val fragment = VIPFragment()
            val bundle = Bundle()
            bundle.putLong("course_id", courseId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
