/*
 * Shows a course's introduction page in a web view and passes messages from it to the host.
 * newInstance stores the course id in the arguments and onCreate reads it back. onAttach creates a
 * main-thread handler before onViewCreated hands it to the "callApp" bridge and loads the detail
 * URL. The handler forwards message codes 1006 and 1008 to the host context when it implements
 * ICallback. The binding is valid from onCreateView to onDestroyView, and the handler from
 * onAttach to onDetach.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebJsInterface
import com.drarotix.qun.databinding.FragmentIntroduceBinding
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebViewClient
import java.lang.ref.WeakReference

class IntroduceFragment : BaseFragment() {
    interface ICallback {
        fun onItemSelected(position: Int)

        fun onItemChanged(position: Int)
    }

    private var binding: FragmentIntroduceBinding? = null

    /**
     * Set in onAttach, which runs before onViewCreated, so the bridge built there receives a
     * non-null handler.
     */
    private var handler: HandlerHelper? = null
    private var courseId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there are no arguments or no "course_id" key; String.format then puts the text
        // "null" into the URL path.
        courseId = arguments?.getString("course_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentIntroduceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        handler = HandlerHelper(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.loadingLayout.setEnabled(true)
            it.loadingLayout.show()
            WebViewUtil.setupWebView(it.webView, requireContext(), null)
            it.webView.addJavascriptInterface(
                WebJsInterface(this.handler),
                "callApp"
            )
            it.webView.webViewClient = object : XnwWebViewClient(requireContext(), null) {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The loading overlay stays until the first page finishes.
                    it.loadingLayout.hide()
                }
            }
            // For course id "42" this gives the web base URL followed by
            // "/h5v3/course/detail/m/42?bought=true"; the gid parameters are appended afterwards.
            val url = String.format(
                SiteHelper.getWebBaseUrl() + "/h5v3/course/detail/m/%s?bought=%b",
                courseId,
                true
            )
            it.webView.loadUrl(UrlWithGidUtils.appendGidParams(url))
        }
    }

    /**
     * The script checks window.callH5 first, so a page without that function ignores it. After
     * onDestroyView the binding is null and the call does nothing.
     */
    fun notifyFavorite() {
        binding?.webView?.evaluateJavascript(
            "javascript:if(window.callH5){window.callH5({type:'fav'})}",
            null
        )
    }

    /**
     * The web view is destroyed while the binding still holds it; nulling the binding afterwards
     * turns notifyFavorite into a no-op.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            WebViewUtil.destroyWebView(it.webView)
            it.loadingLayout.hide()
        }
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops queued messages so none are delivered to a context the fragment no longer belongs
        // to.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Holds the context weakly so queued messages do not keep it alive. Once the context is
     * collected it is null, fails the ICallback check, and the message is dropped.
     */
    private class HandlerHelper(
        context: Context
    ) : android.os.Handler(Looper.getMainLooper()) {
        private val contextRef = WeakReference<Context>(context)

        override fun handleMessage(msg: Message) {
            val context = contextRef.get()
            when (msg.what) {
                1006 -> {
                    if (context is ICallback) {
                        // msg.obj must be an Int here, otherwise the cast throws on the main
                        // thread.
                        context.onItemSelected(msg.obj as Int)
                    }
                }

                1008 -> {
                    if (context is ICallback) {
                        context.onItemChanged(msg.obj as Int)
                    }
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Stores the id under "course_id", the same key onCreate reads.
         */
        fun newInstance(
            courseId: String?,
        ): IntroduceFragment {
            val fragment = IntroduceFragment()
            val args = Bundle()
            args.putString("course_id", courseId)
            fragment.arguments = args
            return fragment
        }
    }
}
