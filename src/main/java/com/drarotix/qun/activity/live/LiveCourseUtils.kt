package com.drarotix.qun.activity.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.detail.CourseDetails3TabActivity
import com.drarotix.qun.activity.classCenter.model.CourseItem
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.classing.ExaminationItemListActivity
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper
import com.drarotix.qun.activity.live.question.PictureViewActivity
import com.drarotix.qun.activity.live.question.answer.AnswerWithTimerActivity
import com.drarotix.qun.activity.live.question.result.freetest.FreeTestResultActivity
import com.drarotix.qun.activity.live.question.result.freetest.MyTestListActivity
import com.drarotix.qun.activity.live.question.result.student.AnsweredResultActivity
import com.drarotix.qun.activity.live.question.result.student.StudentResultHomePageActivity
import com.drarotix.qun.activity.live.question.result.student.startpage.StartAlertActivity
import com.drarotix.qun.activity.live.question.result.teacher.AnsweredListActivity
import com.drarotix.qun.activity.live.question.result.teacher.TeacherResultHomePageActivity
import com.drarotix.qun.activity.live.question.result.teacher.analysis.AnalysisActivity
import com.drarotix.qun.activity.live.question.result.teacher.correct.CorrectNonchoiceHomePageActivity
import com.drarotix.qun.activity.live.question.result.teacher.correct.CorrectStartActivity
import com.drarotix.qun.activity.live.question.model.PaperDescription
import com.drarotix.qun.activity.live.question.model.Question
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.utils.JumpRoomWorkflow
import com.drarotix.qun.activity.live.utils.JumpVideoRoomWorkflow
import com.drarotix.qun.activity.live.test.wrong.view.ExplainPointBean
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * Where a course, a chapter or an exam is opened from: the course's group screen once the course
 * is bought, its detail page before, the lesson room through JumpRoomWorkflow, and the exam and
 * result screens of the question package.
 */
object LiveCourseUtils {

    /** The chapter list inside a course page comes from the H5 page instead of the native list. */
    @JvmField
    var useH5ChapterList: Boolean = false

    /** The outline of a replay comes from the H5 page instead of the native list. */
    @JvmField
    var useH5Outline: Boolean = false

    //region course group and course detail
    private fun courseDetail(context: Context?, courseId: String?, saleChapterId: String? = null) {
        context ?: return
        val intent = Intent(context, CourseDetails3TabActivity::class.java)
        intent.putExtra("course_id", courseId ?: "")
        intent.putExtra("class_id", "")
        if (!saleChapterId.isNullOrEmpty()) {
            intent.putExtra("sale_chapter_id", saleChapterId)
        }
        context.startActivity(intent)
    }

    private fun courseQun(context: Context?, qunId: Long, courseId: String?, classId: String?,
                          isRecord: Boolean = false, jumpTab: String? = null) {
        context ?: return
        LiveCourseQunActivity.startCourse(context, qunId, courseId, classId, isRecord, jumpTab)
    }

    @JvmStatic
    fun openCourseDetail(context: Context?, courseId: String?) = courseDetail(context, courseId)

    /** The group of a course, given by the group's id. */
    @JvmStatic
    fun openCourseDetail(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun startCourseDetail(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun startLiveCourseDetail(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun startRecordCourseDetail(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun openLiveCourseDetail(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun jumpToCourseDetail(activity: Activity?, courseId: String?) = courseDetail(activity, courseId)

    @JvmStatic
    fun showCourseDetail(activity: Activity?, courseId: String?) = courseDetail(activity, courseId)

    @JvmStatic
    fun startLiveCourse(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun startRecordCourse(context: Context?, courseId: String?) = courseDetail(context, courseId)

    /** A recorded course whose group is known. */
    @JvmStatic
    fun startRecordCourse(activity: Activity?, qunId: Long, courseId: String?) =
        courseQun(activity, qunId, courseId, "", true)

    @JvmStatic
    fun openLiveCourse(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun openLiveCourse(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun openRecordCourse(context: Context?, courseId: String?) = courseDetail(context, courseId)

    /** A bought course opens its group, any other its detail page. */
    @JvmStatic
    fun openRecordCourse(context: Context?, item: CourseItem) {
        if (item.liveQunId > 0) {
            courseQun(context, item.liveQunId, item.id, "", true)
        } else {
            courseDetail(context, item.id)
        }
    }

    @JvmStatic
    fun openLiveCourseItem(context: Context?, item: CourseItem) {
        if (item.liveQunId > 0) {
            courseQun(context, item.liveQunId, item.id, "")
        } else {
            courseDetail(context, item.id)
        }
    }

    @JvmStatic
    fun openCourseItem(activity: Activity?, item: CourseItem) = openLiveCourseItem(activity, item)

    @JvmStatic
    fun startCourseItemDetail(context: Context?, item: CourseItem) = courseDetail(context, item.id)

    @JvmStatic
    fun enterCourse(activity: Activity?, item: CourseItem) = openLiveCourseItem(activity, item)

    @JvmStatic
    fun openCourse(context: Context?, courseId: String?) = courseDetail(context, courseId)

    @JvmStatic
    fun openCourse(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun openCourseInQun(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun openRecordCourseInQun(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "", true)

    @JvmStatic
    fun startLiveCourseInQun(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun startRecordCourseInQun(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "", true)

    @JvmStatic
    fun openBoughtCourse(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun openLiveCourseTab(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun openLiveCourseWithId(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "")

    @JvmStatic
    fun jumpToCourse(activity: Activity?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(activity, qunId, courseId, classId)

    @JvmStatic
    fun jumpToCourseQun(activity: Activity?, qunId: Long, courseId: String?) =
        courseQun(activity, qunId, courseId, "")

    @JvmStatic
    fun openQunCourse(activity: Activity?, qunId: Long, courseId: String?) =
        courseQun(activity, qunId, courseId, "")

    @JvmStatic
    fun jumpToLiveCourse(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun jumpToSpeakCourse(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "")

    @JvmStatic
    fun startCourseActivity(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    @JvmStatic
    fun enterCourse(activity: Activity?, qunId: Long, courseId: String?) =
        courseQun(activity, qunId, courseId, "")

    @JvmStatic
    fun enterCourse(context: Context?, qunId: Long, courseId: String?, classId: String?) =
        courseQun(context, qunId, courseId, classId)

    /** The course group of an exam's class. */
    @JvmStatic
    fun enterCourse(context: Context?, examId: String?, classId: Int) =
        courseQun(context, classId.toLong(), "", "")

    @JvmStatic
    fun openLiveClass(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "")

    @JvmStatic
    fun openClassDetail(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "")

    @JvmStatic
    fun startLiveClassActivity(context: Context?, qunId: Long, courseId: String?) =
        courseQun(context, qunId, courseId, "")

    /** A course group from its JSON: a sub class opens its parent course's group. */
    @JvmStatic
    fun openFromJson(context: Context?, qun: JSONObject?) {
        qun ?: return
        val liveClass = qun.optJSONObject("live_class")
        val courseId = SJ.getString(liveClass, "course_id")
        val parentId = SJ.getLong(qun, "parent_id", 0L)
        courseQun(context, if (parentId > 0) parentId else SJ.getLong(qun, "id", 0L), courseId, "")
    }

    /** A chapter's group course, given by its group, its course and its class course. */
    @JvmStatic
    fun openChapterCourse(context: Context?, qunId: Long, courseId: String?, classCourseId: String?) =
        courseQun(context, qunId, classCourseId ?: courseId, "")

    @JvmStatic
    fun openBookCourse(activity: Activity?, courseId: String?) = courseDetail(activity, courseId)

    @JvmStatic
    fun openCourseChapter(activity: Activity?, qunId: Long, courseId: String?, chapterId: String?) =
        courseQun(activity, qunId, courseId, "", false, "outline")

    @JvmStatic
    fun openChannels(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, CourseChannelActivity::class.java))
    }
    //endregion

    //region what a course JSON says
    private fun liveClass(json: JSONObject?): JSONObject? = json?.optJSONObject("live_class")

    @JvmStatic
    fun isLiveCourseQun(qun: JSONObject?): Boolean {
        val liveClass = liveClass(qun)
        return liveClass != null && liveClass.length() > 0
    }

    @JvmStatic
    fun isCourseQun(qun: JSONObject?): Boolean = isLiveCourseQun(qun)

    @JvmStatic
    fun isLiveCourse(qun: JSONObject?): Boolean = isLiveCourseQun(qun)

    /** A favourite of the newer course kind names its course. */
    @JvmStatic
    fun isNewLiveCourse(json: JSONObject?): Boolean = json?.has("course_name") == true

    @JvmStatic
    fun is365Qun(qun: JSONObject?): Boolean {
        val liveClass = liveClass(qun) ?: qun ?: return false
        return SJ.getInt(liveClass, "type365") == 2
    }

    /** The buy status of a course: a group id is given once it is bought. */
    @JvmStatic
    fun isBought(courseId: String?, json: JSONObject?): Boolean {
        json ?: return false
        return SJ.getLong(json, "qid", 0L) > 0 || SJ.getInt(json, "is_buyed") == 1
    }

    @JvmStatic
    fun isFormalCourse(courseId: String?, json: JSONObject?): Boolean = isBought(courseId, json)
    //endregion

    //region chapters and lesson rooms
    @JvmStatic
    fun openLesson(context: Context?, lessonParams: LessonParams) {
        val activity = context as? BaseActivity ?: return
        JumpRoomWorkflow(activity, lessonParams).loadChapterDetail()
    }

    private fun chapter(context: Context?, courseId: String?, chapterId: String?, qunId: String?, learnMethod: Int) {
        val params = LessonParams(
            courseId?.toLongOrNull() ?: 0L, chapterId?.toLongOrNull() ?: 0L,
            qunId?.toLongOrNull() ?: 0L, learnMethod
        )
        openLesson(context, params)
    }

    @JvmStatic
    fun openChapter(activity: Activity?, courseId: String?, chapterId: String?) =
        chapter(activity, courseId, chapterId, "0", 0)

    @JvmStatic
    fun openChapter(activity: Activity?, courseId: String?, chapterId: String?, learnMethod: Int) =
        chapter(activity, courseId, chapterId, "0", learnMethod)

    @JvmStatic
    fun openChapter(activity: Activity?, bean: ExplainPointBean) =
        chapter(activity, bean.courseId.toString(), bean.chapterId.toString(), "0", 0)

    @JvmStatic
    fun openChapterRoom(activity: Activity?, courseId: String?, chapterId: String?, qunId: String?, roomType: Int) =
        chapter(activity, courseId, chapterId, qunId, roomType)

    @JvmStatic
    fun startChapter(context: Context?, courseId: String?, chapterId: String?, learnMethod: Int) =
        chapter(context, courseId, chapterId, "0", learnMethod)

    @JvmStatic
    fun startChapter(activity: Activity?, courseId: String?, chapterId: String?, qunId: String?,
                     learnMethod: Int, shareParams: String?, isHead: Boolean) =
        chapter(activity, courseId, chapterId, qunId, learnMethod)

    @JvmStatic
    fun enterChapter(activity: Activity?, courseId: String?, chapterId: String?, qunId: String?,
                     learnMethod: Int, shareParams: String?, isHead: Boolean) =
        chapter(activity, courseId, chapterId, qunId, learnMethod)

    /** A chapter entered from a linked course; the ids of the linked chapters ride along. */
    @JvmStatic
    fun startChapterWithLinks(activity: Activity?, courseId: Long, chapterId: Long, qunId: Long, linkIds: String?) {
        val params = LessonParams(courseId, chapterId, qunId, shareParams = linkIds ?: "")
        openLesson(activity, params)
    }

    /** A bought chapter enters its class: the replay of the chapter. */
    @JvmStatic
    fun jumpChapter(activity: Activity?, lessonParams: LessonParams, item: ChapterItem) {
        activity ?: return
        JumpVideoRoomWorkflow(activity, false, lessonParams).jumpToChapter(item)
    }

    /** A chapter that can be neither tried nor played opens the course's chapter web page. */
    @JvmStatic
    fun jumpH5(activity: Activity?, courseId: String?, chapterId: String?) {
        activity ?: return
        WebWeiboActivity.start(activity, PathH5Util.getCourseChapterUrl(courseId?.toLongOrNull() ?: 0L))
    }

    @JvmStatic
    fun jumpToChapterH5(activity: Activity?, courseId: String?, chapterId: String?) = jumpH5(activity, courseId, chapterId)

    @JvmStatic
    fun openCourseH5(activity: Activity?, courseId: String?, chapterId: String?) = jumpH5(activity, courseId, chapterId)
    //endregion

    //region exams and their results
    private fun answer(context: Context?, questions: ArrayList<Question>?, examId: String?, restTime: Long, fromTesting: Boolean) {
        context ?: return
        val intent = Intent(context, AnswerWithTimerActivity::class.java)
        intent.putParcelableArrayListExtra("list", questions)
        intent.putExtra("exam_id", examId)
        intent.putExtra("rest_time", restTime)
        intent.putExtra("isFromTesting", fromTesting)
        context.startActivity(intent)
    }

    private fun startWithExamId(context: Context?, clazz: Class<*>, examId: String?) {
        context ?: return
        val intent = Intent(context, clazz)
        intent.putExtra("exam_id", examId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startExam(context: Context?, questions: ArrayList<Question>?, examId: String?, restTime: Long, fromTesting: Boolean) =
        answer(context, questions, examId, restTime, fromTesting)

    @JvmStatic
    fun startExam(context: Context?, questions: ArrayList<Question>?, examId: String?, config: Any?) =
        answer(context, questions, examId, -1, false)

    /** An exam opened from a web page: its paper page in the app's browser. */
    @JvmStatic
    fun startExam(activity: Activity?, paperId: Long, qunId: Long, courseId: Long,
                  isHideLogo: Boolean = false, hideHint: Boolean = false) {
        activity ?: return
        WebWeiboActivity.start(activity, PathH5Util.getExamPaperUrl(paperId))
    }

    @JvmStatic
    fun startExamAnswer(context: Context?, questions: ArrayList<Question>?, examId: String?, restTime: Long, fromTesting: Boolean) =
        answer(context, questions, examId, restTime, fromTesting)

    @JvmStatic
    fun startPaperAnswer(context: Context?, questions: ArrayList<Question>?, examId: String?, restTime: Long) =
        answer(context, questions, examId, restTime, false)

    /** An exam with a time limit starts on its notice page. */
    @JvmStatic
    fun startLimitedExam(context: Context?, examId: String?, description: PaperDescription?, questions: ArrayList<Question>?) {
        context ?: return
        val intent = Intent(context, StartAlertActivity::class.java)
        intent.putExtra("paper_description", description)
        intent.putExtra("exam_id", examId)
        intent.putParcelableArrayListExtra("list", questions)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startExamReview(context: Context?, examId: String?, description: PaperDescription?,
                        questions: ArrayList<Question>?, fromTesting: Boolean) =
        startWithExamId(context, if (fromTesting) FreeTestResultActivity::class.java else StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun startPaperReport(context: Context?, examId: String?, description: PaperDescription?, questions: ArrayList<Question>?) =
        startWithExamId(context, StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun startExamDetail(context: Context?, examId: String?, stuId: Int) =
        startWithExamId(context, FreeTestResultActivity::class.java, examId)

    @JvmStatic
    fun showQuestionResult(context: Context?, examId: String?) =
        startWithExamId(context, StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun showTestingResult(context: Context?, examId: String?) =
        startWithExamId(context, FreeTestResultActivity::class.java, examId)

    @JvmStatic
    fun showAnswerSheet(context: Context?, examId: String?) {
        context ?: return
        val intent = Intent(context, AnsweredResultActivity::class.java)
        intent.putExtra("exam_id", examId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun showCourseExerciseResult(context: Context?, examId: String?) =
        startWithExamId(context, StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun showPaperResult(context: Context?, examId: String?, paper: Paper?) =
        startWithExamId(context, StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun openStudentResult(context: Context?, examId: String?, stuId: Int) {
        context ?: return
        TeacherResultHomePageActivity.start(context, examId, stuId)
    }

    @JvmStatic
    fun onAnswerTimeUp(context: Context?, examId: String?) =
        startWithExamId(context, StudentResultHomePageActivity::class.java, examId)

    @JvmStatic
    fun onTestTimeUp(context: Context?, examId: String?) =
        startWithExamId(context, FreeTestResultActivity::class.java, examId)

    /** The time of a course's test is up: the list of the user's tests. */
    @JvmStatic
    fun exit(activity: Activity?, courseId: Int) {
        activity ?: return
        activity.startActivity(Intent(activity, MyTestListActivity::class.java))
    }

    @JvmStatic
    fun startTestResult(activity: Activity?, paperType: Int) {
        activity ?: return
        activity.startActivity(Intent(activity, MyTestListActivity::class.java))
    }

    @JvmStatic
    fun startCorrectNonchoice(context: Context?, examId: String?) =
        startWithExamId(context, CorrectNonchoiceHomePageActivity::class.java, examId)

    @JvmStatic
    fun startExamAnalysis(context: Context?, examId: String?) =
        startWithExamId(context, AnalysisActivity::class.java, examId)

    @JvmStatic
    fun startOnesScore(context: Context?, examId: String?) =
        startWithExamId(context, AnsweredListActivity::class.java, examId)

    /** Correcting one question goes through the list of the students who answered it. */
    @JvmStatic
    fun startCorrectQuestion(activity: Activity?, examId: String?, questionId: String?, title: String?,
                             correctCount: Int, stem: String?, requestCode: Int) {
        activity ?: return
        val intent = Intent(activity, AnsweredListActivity::class.java)
        intent.putExtra("exam_id", examId)
        intent.putExtra("question_id", questionId)
        intent.putExtra("title", title)
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startCorrectSubjective(activity: Activity?, examId: String?, questionId: String?, title: String?,
                               correctCount: Int, stem: String?, requestCode: Int) =
        startCorrectQuestion(activity, examId, questionId, title, correctCount, stem, requestCode)

    @JvmStatic
    fun startAnswerActivity(activity: Activity?, liveModel: com.drarotix.qun.activity.live.model.EnterClassModel?,
                            midId: String?, questionId: String, examId: String?, isSubmit: Int,
                            isOnLive: Boolean, requestCode: Int) {
        activity ?: return
        WriteAnswerActivity.start(activity, liveModel, midId, questionId, examId, isSubmit, isOnLive, requestCode)
    }

    /** The teacher's page of an exam item; without an item, the start page alone. */
    @JvmStatic
    fun openItem(context: Context?, itemBean: ItemBean?) {
        context ?: return
        val intent = Intent(context, CorrectStartActivity::class.java)
        intent.putExtra("itemBean", itemBean)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openExam(context: Context?, itemBean: ItemBean?) = openItem(context, itemBean)

    @JvmStatic
    fun startUnitExam(activity: Activity?, examId: Long, qunId: Long, courseId: Long, canEdit: Boolean, isSubmitted: Boolean) {
        activity ?: return
        WebWeiboActivity.start(activity, PathH5Util.getExamPaperUrl(examId))
    }

    private fun examItems(activity: Activity?, examName: String?, qunId: String?, courseId: String?, chapterId: String?,
                          token: String?, examId: String?, from: Int, millis: Long, onlyOnePage: Boolean) {
        activity ?: return
        val bundle = Bundle()
        bundle.putString("qid", qunId)
        bundle.putString("exam_name", examName)
        bundle.putString("course_id", courseId)
        bundle.putString("chapter_id", chapterId)
        bundle.putString("token", token)
        bundle.putString("exam_id", examId)
        bundle.putInt("from", from)
        bundle.putLong("millis", millis)
        bundle.putBoolean("onlyOnePage", onlyOnePage)
        val intent = Intent(activity, ExaminationItemListActivity::class.java)
        intent.putExtra("bundle", bundle)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openExam(activity: Activity?, examName: String?, qunId: String?, courseId: String?, chapterId: String?,
                 token: String?, examId: String?, sourceType: Int, millis: Long, onlyOnePage: Boolean,
                 examList: ArrayList<*>?) =
        examItems(activity, examName, qunId, courseId, chapterId, token, examId, sourceType, millis, onlyOnePage)

    @JvmStatic
    fun openExamList(activity: Activity?, qunId: String?, courseId: String?, chapterId: String?,
                     token: String?, sourceType: Int, millis: Long, examList: ArrayList<*>?) =
        examItems(activity, "", qunId, courseId, chapterId, token, "", sourceType, millis, false)

    /** One question of the chapter's exams, on its web page. */
    @JvmStatic
    fun openQuestion(activity: Activity?, qunId: String?, courseId: String?, chapterId: String?, token: String?, questionId: Long) {
        activity ?: return
        WebWeiboActivity.start(activity, PathH5Util.getExamQuestionUrl(0L, questionId))
    }

    @JvmStatic
    fun openPaper(context: Context?, url: String?, position: Int, index: Int, isOwner: Boolean, isSubmitted: Boolean) {
        context ?: return
        WebWeiboActivity.start(context, url)
    }

    @JvmStatic
    fun showPictures(context: Context?, list: ArrayList<ImageInfo>?, position: Int) {
        context ?: return
        val intent = Intent(context, PictureViewActivity::class.java)
        intent.putExtra("position", position)
        intent.putParcelableArrayListExtra("list", list)
        context.startActivity(intent)
    }
    //endregion
}
