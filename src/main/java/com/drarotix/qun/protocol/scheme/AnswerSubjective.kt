/*
 * Handles a scheme URL whose path is /course/answer_subjective by reading its query parameters and
 * opening the essay-writing screen through WriteEssayActivity.start. handle only checks the path,
 * and openEssay builds the optional class context, decodes any earlier answer and passes
 * everything on.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.test.WriteEssayActivity
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import org.json.JSONException
import org.json.JSONObject

class AnswerSubjective : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        // Any other path returns false so another ISchemeItem can try the URL; a match returns
        // true once the screen has been started.
        if ("/course/answer_subjective" == uri.path) {
            openEssay(context, uri, url)
            return true
        }
        return false
    }

    private fun openEssay(activity: Activity, uri: Uri, scheme: String?) {
        val mid = uri.getQueryParameter("mid") ?: ""
        // The class context (qid, course id, chapter id and token) is built only when "mid" is
        // non-empty. With no "mid" it stays null, and the later detailBean != null argument
        // becomes false.
        val detailBean: EnterClassBean? = if (mid.isNotEmpty()) {
            val qid = SchemeDelegate.parseLongParam(uri, "qid")
            val cid = SchemeDelegate.parseLongParam(uri, "course_id")
            val chapterId = SchemeDelegate.parseLongParam(uri, "chapter_id")
            val userToken = uri.getQueryParameter("token") ?: ""
            EnterClassBean(qid, cid, chapterId).apply {
                token = userToken
            }
        } else null
        val classQid = SchemeDelegate.parseLongParam(uri, "class_qid")
        val redo = SchemeDelegate.parseIntParam(uri, "redo")
        val questionId = uri.getQueryParameter("question_id") ?: ""
        val answeredJson = uri.getQueryParameter("answered")
        val contentType = uri.getQueryParameter("content_type")
        var bean: AnswerContentBean? = null
        if (!answeredJson.isNullOrEmpty()) {
            try {
                // "content_type" picks the parser: "idea" uses fromSimpleJson, and any other value
                // or none uses fromJson.
                bean = if (contentType == "idea") {
                    AnswerContentBean.fromSimpleJson(JSONObject(answeredJson))
                } else {
                    AnswerContentBean.fromJson(JSONObject(answeredJson))
                }
            } catch (e: JSONException) {
                // a malformed answer is ignored
            }
        }
        val paperId = SchemeDelegate.parseIntParam(uri, "exam_id")
        // The raw URL string goes along as the last argument, and a JSON parse failure above only
        // leaves bean null.
        WriteEssayActivity.start(
            activity,
            detailBean,
            mid,
            questionId,
            paperId,
            0,
            detailBean != null,
            redo,
            bean,
            classQid,
            false,
            contentType,
            scheme
        )
    }
}
