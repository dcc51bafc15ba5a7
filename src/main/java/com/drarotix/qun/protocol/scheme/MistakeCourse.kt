/*
 * Handles /mistake/course URLs by opening the wrong-question list web page for a course. The
 * companion launcher can also be called directly with a CourseWrongBean.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.test.wrong.CourseWrongBean
import com.drarotix.qun.utils.PathH5Util

/**
 * 错题目录列表
 */
class MistakeCourse : ISchemeItem {
    private var activity: Activity? = null

    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("/mistake/course" == path) {
            activity = context
            // Returns true only when Macro.isNotEmptyString accepts "id", and false otherwise, so
            // another handler may take the URL.
            return handleWrongCourse(uri)
        }
        return false
    }

    private fun handleWrongCourse(uri: Uri): Boolean {
        val id = uri.getQueryParameter("id")
        val name = uri.getQueryParameter("name") ?: ""
        if (Macro.isNotEmptyString(id)) {
            activity?.apply {
                launchWrongCourse(this, CourseWrongBean(id!!, name))
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * Converts the id to a Long for PathH5Util.getWrongListUrl and opens the resulting URL in
         * WebWeiboActivity. handleWrongCourse still returns true even when nothing opens here.
         */
        fun launchWrongCourse(context: Context, courseWrongBean: CourseWrongBean) {
            // Nothing is launched when the course id is not numeric.
            val url = PathH5Util.getWrongListUrl(courseWrongBean.id.toLongOrNull() ?: return)
            WebWeiboActivity.startWithUrl(
                context,
                url
            )
        }
    }
}
