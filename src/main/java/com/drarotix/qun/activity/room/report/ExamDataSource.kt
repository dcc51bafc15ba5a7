/*
 * Fetches the exam list for one chapter and hands it to a registered callback. loadExams sends a
 * request for the chapter id, asking for page 1 with a limit of 2000, through ApiWorkflow. The
 * shared listener then passes the parsed exam list to callBack, if one is set.
 */
package com.drarotix.qun.activity.room.report

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

/**
 * 考试项目数据源
 */
class ExamDataSource(
    private val activity: BaseActivity
) {

    data class Exam(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("time_type")
        val timeType: Int
    )

    data class ExamResponse(
        @SerializedName("chapter_info")
        val chapterInfo: ChapterInfo,
        @SerializedName("exam_list")
        val examList: List<Exam>
    ) : ApiResponse()

    interface CallBack {
        fun onExamsLoaded(exams: List<Exam>)
    }

    /**
     * Only onSuccess is overridden, so only successful responses reach callBack. callBack is read
     * when the reply arrives, so it may be set after loadExams is called.
     */
    private val examListener = object : BaseOnApiModelListener<ExamResponse>() {
        override fun onSuccess(response: ExamResponse) {
            callBack?.onExamsLoaded(response.examList)
        }
    }
    var callBack: CallBack? = null

    fun loadExams(chapterId: Long) {
        val b = ApiEnqueue.Builder("/v2/course/chapter/exam_list")
        b.addLong("chapter_id", chapterId)
        b.addInt("limit", 2000)
        b.addInt("page", 1)
        ApiWorkflow.request(activity, b, examListener)
    }

}
