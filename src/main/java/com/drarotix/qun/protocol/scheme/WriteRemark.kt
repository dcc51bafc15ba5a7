package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.test.wrong.WriteRemarkActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 填写老师的点评
 */
class WriteRemark : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/course/write_remark" == uri.path) {
            openWriteRemark(context, uri)
            return true
        }
        return false
    }

    private fun openWriteRemark(activity: Activity, uri: Uri) {
        // Without question_id nothing opens, yet the URL still counts as handled.
        val questionId = uri.getQueryParameter("question_id") ?: return
        val remark = uri.getQueryParameter("remark")
        // An empty or missing remark gives a null bean; a non-empty remark that is not a JSON
        // object also gives a null bean.
        val remarkBean = remark?.takeIf { it.isNotEmpty() }?.let {
            try {
                TeacherRemarkBean.parseJson(JSONObject(remark))
            } catch (e: JSONException) {
                null
            }
        }
        WriteRemarkActivity.start(activity, questionId, remarkBean)
    }
}
