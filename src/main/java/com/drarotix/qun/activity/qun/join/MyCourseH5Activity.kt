/*
 * Shows the signed-in user's course web page, with a back arrow and a "find course" button.
 * `onCreate` wires the views, then loads the page if a passport exists or otherwise opens login.
 * `onResume` reloads the page when a passport exists but the web view is not already on the course
 * path, which covers coming back from login. Back steps through the web history before closing the
 * screen, and `onDestroy` passes the web view to `WebViewUtil`.
 */
package com.drarotix.qun.activity.qun.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.UrlWithGidUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView

class MyCourseH5Activity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, MyCourseH5Activity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Returns the stored company's id, or 0 when no company is found.
     */
    private fun getCompanyId(): Long {
        val companyBean = QunsContentProvider.findCompany(this)
        return if (companyBean != null) {
            companyBean.id
        } else {
            0L
        }
    }

    private val findCourseClickListener = View.OnClickListener {
        openMyCourse()
    }
    
    private var webView: XnwWebView? = null
    
    private fun initViews() {
        findViewById<View>(R.id.tvFindCourse).setOnClickListener(findCourseClickListener)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        
        // 初始化WebView
        val view = findViewById<XnwWebView>(R.id.webView)
        webView = view
        WebViewUtil.setupWebView(view, this, null)
        
        // 设置WebChromeClient
        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // The page title replaces the top bar text only when `PathH5Util.isExternalUrl`
                // accepts it; otherwise the bar keeps the text set by the layout.
                if (PathH5Util.isExternalUrl(title)) {
                    findViewById<TextView>(R.id.top_title).text = title
                }
            }
        })
    }

    private fun openMyCourse() {
        val companyId = getCompanyId()
        // A positive id opens that group by its id as a string; an id of 0 falls back to the
        // course list.
        if (companyId > 0) {
            StartActivityUtils.enterQunByName(this, companyId.toString())
        }else{
            CourseSelectorUtils.openCourseList(this)
        }
    }
    
    /**
     * 加载"我的课程"H5页面
     */
    private fun loadMyCoursePage() {
        if (AppUtils.hasPassport()) {
            val baseUrl = SiteHelper.getWebBaseUrl()
            // The final URL is the web base plus the course path, with gid parameters added by
            // `UrlWithGidUtils`.
            var url = "$baseUrl/h5v3/course/my"
            url = UrlWithGidUtils.appendGidParams(url)
            webView?.loadUrl(url)
        }
    }
    
    override fun onBackPressed() {
        // The local copy lets the mutable property be smart-cast to non-null.
        val webView = webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mycourse_h5)
        
        initViews()
        // Without a passport this does nothing; the login screen opens next, and `onResume` loads
        // the page after the user returns.
        loadMyCoursePage()
        
        // 检查登录状态
        if (!AppUtils.hasPassport()) {
            LoginActivity.startWithEnterMain(this, false)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        WebViewUtil.destroyWebView(webView)
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.hasPassport() &&
                !(webView?.getOriginalUrl()?.contains("/h5v3/course/my") ?: false)) {
            loadMyCoursePage()
        }
    }
}
