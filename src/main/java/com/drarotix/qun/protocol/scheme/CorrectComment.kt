/*
 * Handles /course/correct_comment URLs by opening the correction editor through
 * WriteCorrectActivity.start. The editor can be seeded with a prior teacher remark decoded from
 * the "last_comment" JSON parameter.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.test.WriteCorrectActivity
import org.json.JSONException
import org.json.JSONObject

class CorrectComment : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/course/correct_comment" == uri.path) {
            openCorrection(context, uri)
            return true
        }
        return false
    }

    private fun openCorrection(activity: Activity, uri: Uri) {
        // student_id, exam_id and question_id are all required. If any one is missing, the method
        // returns without opening anything, while handle still returns true.
        val studentId = uri.getQueryParameter("student_id") ?: return
        val examId = uri.getQueryParameter("exam_id") ?: return
        val questionId = uri.getQueryParameter("question_id") ?: return
        val lastCommentJson = uri.getQueryParameter("last_comment")
        var remarkBean: TeacherRemarkBean? = null
        // A malformed "last_comment" is ignored and the editor opens without a prior remark.
        if (!lastCommentJson.isNullOrEmpty()) {
            try {
                remarkBean = TeacherRemarkBean.parseJson(JSONObject(lastCommentJson))
            } catch (e: JSONException) {
                remarkBean = null
            }
        }
        WriteCorrectActivity.start(activity, studentId, questionId, examId, remarkBean)
    }
}
