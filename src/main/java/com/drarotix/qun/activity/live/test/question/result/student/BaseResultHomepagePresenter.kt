/*
 * Drives a test result screen. At construction it copies the intent extras into a
 * StudentScoreParam, registers itself with the view and, when the isTeacher extra is set, switches
 * the view to teacher mode. Score requests from loadScore or loadTeacherData go through
 * scoreListener to parseScoreSheet, which stores the sheet in the model and passes it to the view.
 * redo sends a cancel request, and finishListener then posts refresh events and either opens the
 * teacher's H5 page or closes the screen. The remaining methods open ranking, result or correcting
 * screens with the same parameters.
 */
package com.drarotix.qun.activity.live.test.question.result.student

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.RankByStudentActivity
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet
import com.drarotix.qun.activity.live.test.question.result.bean.StudentScoreParam
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.StuListFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.person.CorrectPersonActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.task.TeacherCheckScoreTask
import com.drarotix.qun.activity.live.test.question.task.StuScoreTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class BaseResultHomepagePresenter(private val activity: BaseActivity, private val view: StudentScoreContract.IView)
    : StudentScoreContract.IPresenter {

    companion object {
        const val KEY_EXAM_ID = "exam_id"
        const val KEY_STU_ID = "stu_id"
        const val KEY_STU_NAME = "stu_name"
        const val KEY_QID = "qid"
        const val KEY_COURSE_ID = "course_id"
        const val KEY_CHAPTER = "chapter_id"
        const val KEY_PAPER_ID = "paper_id"
        const val KEY_IS_TECHER = "isTeacher"
    }

    /**
     * Holds the last parsed sheet. isTeacher and canRedo read their answer from it.
     */
    override val model = ResultModel()
    private val param = StudentScoreParam()

    /**
     * Both score requests share this listener, so student and teacher data take the same parse
     * path.
     */
    private val scoreListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(data: JSONObject) {
            parseScoreSheet(data)
        }
    }

    private val finishListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(jsonObject: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(jsonObject, code, msg)
        }

        override fun onSuccessInUiThread(data: JSONObject) {
            //学生管理页面刷新
            EventBusUtils.post(StuListFlag(0))
            // A teacher cancelling the score of student 42 posts redoEnabled true with userId 42.
            val flag = RedoFlag().also {
                it.redoEnabled = param.isTeacher
                it.userId = param.stuId
            }
            EventBusUtils.post(flag)
            if (param.isTeacher) {
                openTeacherPage()
            } else {
                activity.finish()
            }
        }
    }

    init {
        // The extras must be loaded before the teacher check and showMessage below, since both
        // read param.
        view.setPresenter(this)
        loadParamFromIntent()
        // model.isLoaded is only true while a non-null sheet is set, which cannot happen before
        // loadScore, so at construction only isTeacher decides this.
        if (param.isTeacher || model.isLoaded) {
            view.onTeacherMode()
        }
        view.showMessage(param.stuName)
    }

    private fun openTeacherPage() {
        val url = PathH5Util.getH5QuestionTeacherPage(param.qid, param.examId)
        WebWeiboActivity.startWithUrl(activity, url)
        // Finishing right after the start keeps this result out of the back stack.
        activity.finish()
    }

    private fun loadParamFromIntent() {
        // All parameters arrive as extras under the keys ResultViewImpl.launchWithTeacherFlag and
        // StudentResultHomePageActivity.launch put; a missing intent or extra leaves every field
        // at zero, empty or false.
        val bundle = activity.intent?.extras
        param.examId = bundle?.getLong(KEY_EXAM_ID, 0L) ?: 0
        param.stuId = bundle?.getLong(KEY_STU_ID, 0L) ?: 0
        param.stuName = bundle?.getString(KEY_STU_NAME, "") ?: ""
        param.qid = bundle?.getLong(KEY_QID, 0L) ?: 0
        param.courseId = bundle?.getLong(KEY_COURSE_ID, 0L) ?: 0
        param.chapterId = bundle?.getLong(KEY_CHAPTER, 0L) ?: 0
        param.paperId = bundle?.getLong(KEY_PAPER_ID, 0L) ?: 0
        param.isTeacher = bundle?.getBoolean(KEY_IS_TECHER, false) ?: false
    }

    private fun parseScoreSheet(data: JSONObject) {
        // A missing or empty data_info leaves both the model and the view unchanged, so any
        // earlier sheet stays shown.
        data.optJSONObject("data_info")?.also { dataInfo ->
            if (dataInfo.length() != 0) {
                val scoreSheet = ScoreSheet(dataInfo)
                model.sheet = scoreSheet
                view.showScoreSheet(scoreSheet)
            }
        }
    }

    /**
     * True if either the extra or the model's flag marks a teacher.
     */
    override fun isTeacher(): Boolean = param.isTeacher || model.isTeacher

    override fun loadData() {
        loadScore()
    }

    /** The teacher's view of one student's paper, parsed like the student's own score. */
    fun loadTeacherData() {
        // The task takes the exam id as an Int, so the Long is narrowed with toInt.
        TeacherCheckScoreTask(activity, scoreListener, param.examId.toInt(), param.stuId).execute()
    }

    /**
     * A student whose sheet has allowCancelScore 1 gets true. A teacher, or a screen with no sheet
     * yet (null is not 1), gets false.
     */
    override fun canRedo(): Boolean = !isTeacher() && model.sheet?.allowCancelScore == 1

    override fun redo() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/user_score/cancel")
        // The teacher cancels the score of the student shown; a student without a passed id
        // cancels the own score.
        builder.addLong("uid", if (param.stuId > 0) param.stuId else AppUtils.getCurrentUid())
        builder.addInt("exam_id", param.examId.toInt())
        // As in the score request, the class id goes only when one was passed.
        if (param.qid > 0) {
            builder.addLong("qid", param.qid)
        }
        // Success is handled by finishListener, which refreshes lists and then leaves this screen.
        ApiWorkflow.request(activity, builder, finishListener, true, true)
    }

    override fun showRanking() {
        RankByStudentActivity.launch(activity, RankByStudentActivity.Companion.ExamInput(
                param.qid, param.courseId, param.chapterId, param.examId, param.paperId))
    }

    override fun checkResult() {
        // isTeacher() is passed rather than the extra alone, so the model's flag counts too. A
        // positive stuId still makes LaunchUtils pick the per-student page.
        LaunchUtils.launch(activity, LaunchUtils.Param(param.qid, param.courseId, param.chapterId,
                param.examId, param.paperId, param.stuId, param.stuName, isTeacher()))
    }

    /** Opens the correcting page of this student's paper; it posts CorrectStatusFlag(3) when done. */
    override fun correct() {
        CorrectPersonActivity.start(activity, param.stuId, param.examId)
    }

    /**
     * Unlike loadTeacherData, this request also passes qid. The result goes to the shared
     * scoreListener.
     */
    fun loadScore() {
        val task = StuScoreTask(activity, scoreListener, param.examId.toInt(), param.stuId, param.qid)
        task.execute()
    }
}
