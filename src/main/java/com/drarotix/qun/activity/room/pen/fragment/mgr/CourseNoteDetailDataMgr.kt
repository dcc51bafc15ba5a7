/*
 * Opens a picture preview of a note's detail list for one chapter. requestNoteDetailList stores
 * the activity and sends one request. The shared listener reads the returned "note_detail_list"
 * and starts PicturePreviewActivity with the title kept as the listener's tag. Both callbacks set
 * activity back to null, which frees the manager for the next request.
 */
package com.drarotix.qun.activity.room.pen.fragment.mgr

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.PicturePreviewActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class CourseNoteDetailDataMgr {

     /**
      * The activity also works as a busy flag. While a request is pending it is non-null, and the
      * listener uses it to start the preview.
      */
     var activity: BaseActivity? = null

    /**
     * One listener serves every request, so the tag set in requestNoteDetailList is what the
     * callbacks read.
     */
    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            setLoading(false)
            activity = null
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            setLoading(false)
            val array = SJ.optJSONArray(json, "note_detail_list")
            if (T.isValid(array)) {
                // A null title leaves a non-String tag, so the preview gets an empty title.
                val title = if(getTag() is String){getTag() as String}else{""}
                // The force-unwrap depends on activity still holding the value set when the
                // request was made.
                PicturePreviewActivity.start(activity!!, array, title, 0)
            }
            activity = null
        }
    }

    fun requestNoteDetailList(
        act: BaseActivity?,
        title: String?,
        uid: String,
        chapterIdParam: String,
        qidParam: String
    ) {
        // A request still in flight keeps its activity, so a new request is ignored until that one ends.
        if (activity != null) {
            return
        }
        activity = act
        // A null act leaves activity null, so nothing is pending and a later call can go ahead.
        if (activity == null) {
            return
        }
        val builder =
            ApiEnqueue.Builder("/v2/class/note/book/detail/list")
        builder.putInt("page", 1)
        // Only the first page, with at most 90 entries, is requested.
        builder.putInt("limit", 90)
        builder.putString("qid", qidParam)
        builder.putString("chapter_id", chapterIdParam)
        builder.putString("uid", uid)
        // The title must be stored before the request, because the success callback reads it back
        // from the tag.
        listener.setTag(title)
        ApiWorkflow.request(activity!!, builder, listener)
    }

    fun setLoading(isLoading: Boolean) {

    }

}
