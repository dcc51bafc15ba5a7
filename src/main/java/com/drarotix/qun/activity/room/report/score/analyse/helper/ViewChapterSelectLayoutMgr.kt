/*
 * Picks the chapter for the score analysis page, finds its exam and hands control back to the
 * page. requestChapterList takes the first finished chapter of the course, fetched with only_exam
 * set. requestStatistics then reads the exam of the current chapter. Each success writes into the
 * shared PageEntity and calls activity.loadIfReady; each failure or empty result calls
 * hideLoadingViews instead. The chapter label opens ChapterActivity, and a Chapter bus event is
 * handled like a fresh chapter-list result. The constructor registers on the event bus, so release
 * must be called.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.view.View
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.room.report.chapter.Chapter
import com.drarotix.qun.activity.room.report.chapter.ChapterActivity
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 章节选择布局
 */
class ViewChapterSelectLayoutMgr(
    private val activity: AnalyseFormActivity,
    private val views: ActivityViews,
    private val entity: PageEntity,
) {
    init {
        EventBusUtils.register(this)
        views.selectSectorText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker is opened with the current course and chapter ids and names, and the
                // flag true.
                val param = ChapterActivity.Param(
                    entity.courseId, entity.chapterId,
                    entity.courseName, entity.className,
                    true
                )
                ChapterActivity.start(
                    activity,
                    param
                )
            }
        })
    }

    /**
     * 请求章节
     */
    fun requestChapterList() {
        // Only the first page of up to 10 chapters is fetched, and only the first chapter of the
        // reply is used.
        val builder = ApiEnqueue.Builder("/v2/course/finished/chapter/list")
        builder.addLong("course_id", entity.courseId)
        builder.addInt("only_exam", 1)
        builder.addInt("limit", 10)
        builder.addInt("page", 1)

        ApiWorkflow.request(activity, builder, chapterListener)
    }

    private val chapterListener: BaseOnApiModelListener<ChapterActivity.ChapterResponseBean> =
        object : BaseOnApiModelListener<ChapterActivity.ChapterResponseBean>() {

            override fun onErrorMessage(resBean: ChapterActivity.ChapterResponseBean?, errCode: Int, errMsg: String?) {
                entity.clearFields(false, true, true, true)
                activity.hideLoadingViews(true, false, false, false)
            }

            override fun onSuccess(
                response: ChapterActivity.ChapterResponseBean
            ) {
                val chapters  = response.chapters
                // The chapter-list path clears with the flags (false, true, true, true); the
                // statistics path below passes false for the second flag as well.
                entity.clearFields(false, true, true, true)
                if (T.isNonEmptyList(chapters)) {
                    val chapter = chapters.get(0)
                    entity.chapterId = chapter.id
                    // The label is seq, a dot and the name; for example, seq 3 and name "Algebra"
                    // give "3.Algebra". A non-positive id blanks the label below.
                    entity.chapterName = chapter.seq.toString() + "." + chapter.name
                    if (entity.chapterId <= 0) {
                        entity.chapterName = ""
                    }
                    activity.loadIfReady(true, true, false)
                } else {
                    activity.hideLoadingViews(true, false, false, false)
                }
            }
        }

    /**
     * 请求统计图
     */
    fun requestStatistics(sortName: String) {
        val builder = ApiEnqueue.Builder("/v2/class/chapter/student/statistics")
        builder.addLong("course_id", entity.courseId)
        builder.addLong("child_qid", entity.classId)
        // A chapter id of 0 leaves chapter_id out of the request.
        if (entity.chapterId != 0L) {
            builder.addLong("chapter_id", entity.chapterId)
        }
        builder.addString("sort_type", "DESC")
        builder.addString("sort_name", sortName)
        // With limit 1 and page 1, at most one record is asked for, sorted descending by sortName.
        builder.addInt("limit", 1)
        builder.addInt("page", 1)
        ApiWorkflow.request(activity, builder, statisticsListener, true)
    }

    private val statisticsListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            entity.clearFields(false, false, true, true)

            val jChapter = SJ.getJSONObject(json, "chapter_info")
            val jInfo = SJ.getJSONObject(jChapter, "exam")

            // The id defaults to 0 when chapter_info, exam or id is missing, and the check below
            // treats that as no exam.
            val examId = SJ.getLong(jInfo, "id", 0)
            val examName = SJ.getStringByKeys("", jInfo, "name")

            entity.examId = examId
            entity.examName = examName

            // With no exam, loading stops here instead of calling loadIfReady with the third flag
            // set.
            if (entity.examId <= 0) {
                activity.hideLoadingViews(true, false, false, false)
                return
            }
            activity.loadIfReady(true, true, true)
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)

            entity.clearFields(false, false, true, true)
            activity.hideLoadingViews(true, false, false, false)
        }
    }

    fun showTitle() {
        views.chapterNameText.text = entity.chapterName
    }

    fun release() {
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(chapter: Chapter) {
        entity.clearFields(false, true, true, true)
        entity.chapterId = chapter.id
        entity.chapterName = chapter.seq.toString() + "." + chapter.name
        entity.reset()
        showTitle()
        activity.loadIfReady(true, true, false)
    }
}
