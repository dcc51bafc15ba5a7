/*
 * Fetches a course's audio chapters from the server and hands the parsed list to a caller-supplied
 * callback on the UI thread. requestChapterList sends the course id through ApiWorkflow with a
 * listener. On success the listener rebuilds the shared chapterList from "chapter_list", tagging
 * every chapter with learn method 8, then calls onSuccess; on failure it calls onFailed.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class AudioListDataSource(private val activity: BaseActivity, private val courseId: Long, val dataCallback: DataCallback) {

    private val chapterList = ArrayList<ChapterItem>()

    private val mRequestListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean = false

        override fun onFailedInUiThread(json: JSONObject?, errorCode: Int, errorMsg: String?) {
            super.onFailedInUiThread(json, errorCode, errorMsg)
            dataCallback.onFailed()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Cleared on each success so a repeated request replaces rather than appends; the same
            // list instance goes to onSuccess every time, so a kept reference sees later
            // refreshes.
            chapterList.clear()
            val chapterJson = SJ.getJSONArray(json, "chapter_list")
            chapterJson?.let {
                for (i in 0 until chapterJson.length()) {
                    val jsonObject = chapterJson.optJSONObject(i)
                    // Null or empty entries are skipped rather than parsed.
                    if (T.isNonEmptyJsonObject(jsonObject)) {
                        val chapterItem = ChapterItemJSON.parseChapterItem(jsonObject!!)
                        // 8: audio learn method
                        chapterItem.learnMethod = 8
                        chapterList.add(chapterItem)

                    }
                }
            }

            // Reached even when "chapter_list" is absent, in which case onSuccess gets an empty
            // list.
            dataCallback.onSuccess(chapterList)
        }
    }

    fun requestChapterList() {

        val build = ApiEnqueue.Builder("/v2/course/audio/chapter/list")
        build.addLong("course_id", courseId)
        ApiWorkflow.request(activity, build, mRequestListener, true)
    }

    interface DataCallback {
        fun onSuccess(list: List<ChapterItem>)
        fun onFailed() {}
    }


}
