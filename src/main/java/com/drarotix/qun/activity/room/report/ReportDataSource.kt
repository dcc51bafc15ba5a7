/*
 * Sends the two student-list requests of a course report and hands each parsed result to one
 * settable callback. Both requests are bound to the course id given at construction, ask for page
 * 1 with up to 2000 rows sorted descending by the given column, and share the StudentListResponse
 * type. Each request has its own listener, so a chapter reply always reaches
 * onChapterStatisticsLoaded and an exam reply always reaches onExamListLoaded. Set callBack before
 * requesting; while it is null, successful replies are dropped.
 */
package com.drarotix.qun.activity.room.report

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class ReportDataSource(private val activity: BaseActivity, private val courseId: Long) {

    /**
     * Read at the moment onSuccess runs, not when the request is sent, so replacing it redirects
     * any reply that arrives afterwards.
     */
    var callBack: CallBack? = null

    private val chapterListener = object : BaseOnApiModelListener<StudentListResponse>() {
        override fun onSuccess(response: StudentListResponse) {
            callBack?.onChapterStatisticsLoaded(response)
        }
    }

    /**
     * childId goes out as child_qid, and sortName may be empty, which is what the presenter passes
     * on first load and on refresh.
     */
    fun requestExamStudents(sortName: String, examId: Long, childId: Long) {
        val builder = ApiEnqueue.Builder("/v2/live/exam/teacher_get_exam")
        builder.add("course_id", courseId)
        builder.add("child_qid", childId)
        builder.add("exam_id", examId)
        builder.add("sort_type", "DESC")
        builder.add("sort_name", sortName)
        builder.add("limit", 2000)
        builder.add("page", 1)
        ApiWorkflow.request(activity, builder, examListener)
    }

    private val examListener = object : BaseOnApiModelListener<StudentListResponse>() {
        override fun onSuccess(response: StudentListResponse) {
            callBack?.onExamListLoaded(response)
        }
    }

    fun requestChapterStatistics(sortName: String, chapterId: Long, childId: Long) {
        val builder = ApiEnqueue.Builder("/v2/class/chapter/student/statistics")
        builder.add("course_id", courseId)
        builder.add("child_qid", childId)
        // Without a chapter id the server picks the chapter
        if (chapterId != 0L) {
            builder.add("chapter_id", chapterId)
        }
        builder.add("sort_type", "DESC")
        builder.add("sort_name", sortName)
        builder.add("limit", 2000)
        builder.add("page", 1)
        ApiWorkflow.request(activity, builder, chapterListener)
    }

    interface CallBack {

        fun onChapterStatisticsLoaded(response: StudentListResponse)

        fun onExamListLoaded(response: StudentListResponse)
    }

    /**
     * Shared by both requests; the presenter reads chapterInfo only from chapter statistics
     * replies, and passes sortName on to the fragment as the sort column.
     */
    data class StudentListResponse(
            @SerializedName("chapter_info")
            val chapterInfo: ChapterInfo,
            @SerializedName("student_list")
            val studentList: List<Student>,
            @SerializedName("total")
            val total: Int,
            @SerializedName("sort_name")
            val sortName: String
    ) : ApiResponse()
}
