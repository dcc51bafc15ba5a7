/*
 * Drives the course report screen: it fetches either chapter statistics or one exam's student list
 * through ReportDataSource and renders each reply into the view as a fragment. State lives in
 * examId, chapterId, chapterName and chapterType; examId 0 selects chapter statistics, and any
 * other value selects that exam's list. Chapter statistics replies overwrite chapterId,
 * chapterName, examId and chapterType, so later loads follow what the server returned. start must
 * run first: it wires both data-source callbacks before the first request and registers for
 * EventBus events, which unregisterEvents undoes.
 */
package com.drarotix.qun.activity.room.report

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.room.report.chapter.Chapter
import com.drarotix.qun.activity.room.report.chapter.ChapterActivity
import com.drarotix.qun.activity.room.report.score.ScoreActivity
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportPresenter(
        val activity: BaseActivity,
        private val courseId: Long,
        private val model: CourseQunSource.Model,
        val view: ReportContract.View,
        private val examDataSource: ExamDataSource,
        private val reportDataSource: ReportDataSource
) : ReportContract.Presenter {

    /**
     * Prepends an entry with id 0, titled by the resource string, so choosing it in the popup
     * sends selectExam back to chapter statistics; examId marks the current choice in the popup.
     */
    private fun showExamList(examList: List<ExamDataSource.Exam>) {
        val name = activity.getString(R.string.str_9_8_ktsj)
        val allExam = ExamDataSource.Exam(0, name, 0)
        val temp = mutableListOf(allExam)
        temp.addAll(examList)
        view.showExamPopup(activity, temp, examId)
    }

    fun openChapterPicker() {
        val param = ChapterActivity.Param(courseId, chapterId, model.name, model.currentChildName)
        ChapterActivity.start(activity, param)
    }

    /**
     * 0 means no exam is chosen, so loads go to chapter statistics; a chapterId of 0 leaves
     * chapter_id out of the request.
     */
    private var examId: Long = 0
    private var chapterId: Long = 0

    fun loadStudents(sort: String) {
        if (examId == 0L) {
            reportDataSource.requestChapterStatistics(sort, chapterId, model.childId)
        } else {
            reportDataSource.requestExamStudents(sort, examId, model.childId)
        }
    }

    fun loadExams() {
        examDataSource.loadExams(chapterId)
    }

    override fun openAnalyse() {
        AnalyseFormActivity.launch(activity, chapterId, courseId, model.childId, examId,
                chapterName, model.name, model.currentChildName, model.childClassList)
    }

    private var chapterName: String = ""

    fun openStudentScore(student: Student) {
        ScoreActivity.start(activity, ScoreActivity.Companion.Param(student.uid,
                student.examId, model.name, model.currentChildName))
    }

    fun selectExam(exam: ExamDataSource.Exam) {
        examId = exam.id
        val param = exam.name
        view.showSummary(param)
        // Chapter type 9 shows the bottom button; chapterType holds whatever the last chapter
        // statistics reply set, or 0 before any reply.
        val temp = chapterType == 9
        view.setBottomButtonVisible(temp)
        if (examId == 0L) {
            reportDataSource.requestChapterStatistics("", chapterId, model.childId)
        } else {
            reportDataSource.requestExamStudents("", examId, model.childId)
        }
    }

    /**
     * Runs on the main thread whenever a RefreshFlag is posted and reloads whichever list is
     * current, with an empty sort name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RefreshFlag) {
        if (examId == 0L) {
            reportDataSource.requestChapterStatistics("", chapterId, model.childId)
        } else {
            reportDataSource.requestExamStudents("", examId, model.childId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: Chapter) {
        // examId is cleared before the request so the new chapter loads as statistics; the reply
        // may set examId again from the chapter's exam.
        this.examId = 0L
        view.setBottomButtonVisible(false)
        val name = activity.getString(R.string.str_9_8_ktsj)
        view.showSummary(name)
        view.setFilterVisibility(View.GONE)
        this.chapterId = flag.id
        reportDataSource.requestChapterStatistics("", chapterId, model.childId)
    }

    fun onChildChanged(qunBean: QunBean) {
        model.childId = qunBean.id
        view.showTitleBottom(qunBean.name)
        // Passes 0 rather than the current chapterId, so the new child's report starts from the
        // chapter the server picks.
        reportDataSource.requestChapterStatistics("", 0, model.childId)
    }

    private var chapterType = 0

    private val examDataSourceCallback = object : ExamDataSource.CallBack {
        override fun onExamsLoaded(examList: List<ExamDataSource.Exam>) {
            showExamList(examList)
        }
    }

    private val reportDataSourceCallback = object : ReportDataSource.CallBack {

        override fun onExamListLoaded(response: ReportDataSource.StudentListResponse) {
            val sortColumn = response.sortName
            val fragment = ExamFragment.newInstance(sortColumn, response.studentList)
            view.showFragment2(fragment)
        }

        override fun onChapterStatisticsLoaded(response: ReportDataSource.StudentListResponse) {
            // Example: a chapter with sort 3 and name Intro gives the subtitle 3.Intro, which
            // openAnalyse later passes on.
            chapterId = response.chapterInfo.id
            chapterName = "${response.chapterInfo.sort}.${response.chapterInfo.name}"
            view.showSubtitle(chapterName)
            // A chapter without an exam resets examId to 0, so the next loadStudents asks for
            // chapter statistics again.
            examId = response.chapterInfo.exam?.id ?: 0L
            chapterType = response.chapterInfo.learnMethod
            val temp = chapterType == 9
            view.setBottomButtonVisible(temp)
            val sortColumn = response.sortName
            if (response.chapterInfo.learnMethod == 9) {
                view.setFilterVisibility(View.GONE)
                val fragment = ExamFragment.newInstance(sortColumn, response.studentList)
                view.showFragment2(fragment)
            } else {
                view.setFilterVisibility(View.VISIBLE)
                val fragment = CommonFragment.newInstance(sortColumn, response.studentList)
                view.showFragment2(fragment)
            }
        }
    }

    fun unregisterEvents() {
        EventBusUtils.unregister(this)
    }

    override fun start() {
        // Callbacks are wired before the first request so that its reply is not dropped by a null
        // callBack.
        reportDataSource.callBack = reportDataSourceCallback
        examDataSource.callBack = examDataSourceCallback
        view.showTitleTop(model.name)
        view.showTitleBottom(model.currentChildName)
        view.setTitleArrow(R.drawable.img_arrow_to_down)
        reportDataSource.requestChapterStatistics("", 0, model.childId)
        EventBusUtils.register(this)
    }

    override fun showChildPicker() {
        view.showClassPopup(activity, model.childClassList.orEmpty(), model.childId)
    }

    class RefreshFlag
}
