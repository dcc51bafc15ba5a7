package com.drarotix.qun.activity.live.detail

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.google.gson.annotations.SerializedName

/**
 * Loads the materials of a chapter (/v2/course/chapter/datum/list) and opens them in
 * LiveFileActivity. isMyRecord: the chapter is read only for this user, so exams that come after
 * the lesson have to wait; status is the chapter's live status.
 */
class JumpDatumListWorkflow(
    private val activity: BaseActivity,
    private val courseBeanParam: LessonParams,
    private val status: Int,
    private val isMyRecord: Boolean,
    private val isTeacher: Boolean
) {

    private val listener = object : BaseOnApiModelListener<Response>() {
        override fun onSuccess(mdl: Response) {
            BaseActivityUtils.resetTooFastTimer()
            val list = mdl.datumList?.let { filterReadable(it) }
            LiveFileActivity.start(
                activity, courseBeanParam,
                LiveFileParams(isMyRecord, isTeacher, true, list)
            )
        }
    }

    fun load() {
        val builder = ApiEnqueue.Builder("/v2/course/chapter/datum/list")
        builder.addLong("chapter_id", courseBeanParam.chapterId)
        ApiWorkflow.request(activity, builder, listener)
    }

    companion object {
        @Keep
        class Response(
            @SerializedName("datum_list")
            var datumList: ArrayList<ItemBean>? = null
        ) : ApiResponse()

        /** The materials that the user may open (enable_read 1). */
        @JvmStatic
        fun filterReadable(list: ArrayList<ItemBean>): ArrayList<ItemBean>? {
            return ArrayList(list.filter { it.enableRead == 1 })
        }
    }
}
