/*
 * Runs a timed answering session for one paper. The intent supplies the question list and the
 * paper description, and a presenter built in initData drives paging, the countdown and saving,
 * calling back into this screen through the view and server-changed interfaces. onCreate must bind
 * the views before reading extras, because initData and showCountdown write to them through
 * non-null assertions, and the time-up check reads the paper that initData loads. After the final
 * save the screen posts event-bus updates, may show a star reward dialog, and then opens a result
 * page chosen by fromTesting and finishes.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseAudioPlayActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.question.answer.ITitleView
import com.drarotix.qun.activity.live.test.question.model.PaperDescription
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.question.model.TestFlag
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl
import com.drarotix.qun.activity.live.test.question.result.student.StudentResultHomePageActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.DoQuestionFlag
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.activity.room.model.ExamStateUpdate
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class AnswerWithTimerActivity : BaseAudioPlayActivity(), LastNextLayout.LastNextInterface,
    ITitleView, MakeAnswerContract.IView, MakeAnswerContract.IServerChangedListener {
    private var countdownView: TextView? = null
    private var titleView: TextView? = null
    private var lastView: TextView? = null
    private var nextView: TextView? = null
    private var fragmentManager: AnswerFragmentManager? = null
    private var presenter: AnswerPresenterImpl? = null
    /**
     * True once the 15-minute warning is no longer due; initData presets it for short papers and
     * onCountdown sets it after showing the warning.
     */
    private var alertShown = false

    //1表示从测试中打开，否则为0
    private var fromTesting = 0
    private var paper: PaperDescription? = null
    private var questionId: Long = 0L
    private var isTeacher = false
    private val questions = ArrayList<Question>()
    /**
     * Stays -1 unless the bundle extra supplies stuId; it is sent on as a student id only when
     * isTeacher is true.
     */
    private var studentId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_with_timer)
        initView()
        initData()
        // Must follow initData, since it dereferences paper with !!.
        showTimeUpDialogIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop()
        }
        // Cancels the presenter's timer alongside stopping any playing or paused voice clip.
        presenter?.cancelTimer()
    }

    override fun onBackPressed() {
        // A null presenter or a false result falls through to the default back handling; only an
        // explicit true keeps the screen open.
        if (presenter?.onExit() != true) {
            super.onBackPressed()
        }
    }

    override fun setNextText(resId: Int) {
        nextView?.setText(resId)
    }

    private fun scheduleFinish() {
        val titleView = this.titleView
        if (titleView != null) {
            val mainTag = this
            // Runs one second later on the title view's message queue; the result page is started
            // first and this activity finishes after it.
            titleView.postDelayed({
                mainTag.finishWithResult(mainTag)
            }, 1000)
        } else {
            // Without a title view nothing is scheduled, so the screen stays open.
            ToastUtil.show(R.string.error_params)
        }
    }

    private fun finishWithResult(mainTag: AnswerWithTimerActivity) {
        mainTag.navigateToResult()
        mainTag.finish()
    }

    private fun initData() {
        // The saved intent extras are read here; a missing desc makes the later paper!! reads
        // throw, and a missing list leaves zero questions, so the title shows a total of 0.
        fromTesting = if (intent.getBooleanExtra("is_from_testing", false)) 1 else 0
        intent.getParcelableArrayListExtra<Question>("list")?.let {
            questions.addAll(it)
        }
        paper = intent.getParcelableExtra("desc")
        questionId = intent.getLongExtra("qid", 0L)
        intent.getBundleExtra("bundle")?.apply {
            isTeacher = getBoolean("isTeacher", false)
            studentId = getLong("stuId", -1)
        }
        titleView!!.text = String.format(getString(R.string.str_total_q), questions.size.toString())


        // The limit is in seconds. A 600-second paper gives 600 < 900, so alertShown starts true
        // and the 15-minute warning never fires; a 1800-second paper leaves it false.
        alertShown = paper!!.getTimeLimit() < 15 * 60
        showCountdown()

        val paperType = paper!!.getPaperType()
        fragmentManager = AnswerFragmentManager(this, R.id.llayout_main, paperType)
        // The limit is passed in milliseconds, for example 1800 s becomes 1800000 ms.
        presenter = AnswerPresenterImpl(
            this, this,
            paper!!.getTimeLimit() * 1000,
            paper!!.getPaperType(),
            questions,
            fromTesting, fragmentManager!!
        )
        presenter?.setServerChangedListener(this)
    }

    private fun navigateToResult() {
        // fromTesting 0 opens the student result home page, passing the student id only for
        // teachers. fromTesting 1 opens the test result for the paper type.
        if (fromTesting == 0) {
            ResultViewImpl.launchWithTeacherFlag(
                this, StudentResultHomePageActivity::class.java, questionId,
                paper!!.courseId, paper!!.chapterId, paper!!.id,
                paper!!.paperId, if (isTeacher) studentId else -1L,
                "", isTeacher
            )
        } else if (fromTesting == 1) {
            LiveCourseUtils.startTestResult(this, paper!!.getPaperType())
        }
    }

    /**
     * Returns true when the caller should schedule the finish itself. It returns false only after
     * showing the star dialog, whose dismissal schedules the finish instead.
     */
    private fun showRewardStar(json: JSONObject?): Boolean {
        if (!Macro.isValid(json)) {
            return true
        }
        val bean = Xson().fromJson(json.toString(), StarBean::class.java)
        if (bean == null || bean.rewardStarValue <= 0) {
            return true
        }
        var context = ""
        // Any other reward type leaves the text empty, but the dialog is still shown.
        when (bean.rewardType) {
            330, 331, 332 -> {
                context = String.format(
                    getString(R.string.star_encourage_exam),
                    bean.score, bean.rewardStarValue
                )
            }
            350, 351, 352 -> {
                context = String.format(
                    getString(R.string.star_encourage_partin),
                    bean.score, bean.rewardStarValue
                )
            }
        }


        AnimationStarUtils.showStarDialog(this, context) { dialog -> onRewardDismissed(this@AnswerWithTimerActivity, dialog) }
        return false
    }

    private fun onRewardDismissed(mainTag: AnswerWithTimerActivity, dialog: DialogInterface?) {
        mainTag.scheduleFinish()
    }

    private fun showCountdown() {
        paper!!.getTimeLimit().let {
            if (it > 0) {
                // Sets the initial text before the presenter's first tick, converting the limit to
                // milliseconds and showing elements 1 and 2 of the split.
                TimeUtil.splitTime(it * 1000, true).let {
                    val text = getString(R.string.str_auto_0361) + ":" + it[1] + ":" + it[2]
                    countdownView!!.text = text
                }
                countdownView!!.visibility = View.VISIBLE
            } else {
                countdownView!!.visibility = View.GONE
            }
        }
    }

    private fun showTimeUpDialogIfNeeded() {
        val type = paper!!.type
        // The begin time is in seconds; a zero begin time stays 0 after scaling and skips the
        // dialog.
        val beginAt = paper!!.getBeginTime() * 1000
        val now = System.currentTimeMillis() - beginAt
        // The dialog appears only for type 9 when the current time is at or after the begin time
        // and an end time is set. It is not cancelable, and its only button just dismisses it.
        if (type == 9 && beginAt != 0L && now >= 0 && paper!!.endTime != 0L) {
            val title = getString(R.string.message_prompt)
            val content = getString(R.string.str_time_up_alsert)
            val builder = MyAlertDialog.Builder(this)
            builder.setTitle(title)
            builder.setMessage(content)
            builder.setCancelable(false)
            builder.setPositiveButton(
                getString(R.string.XNW_NaviPreMainActivity_4)
            ) { di, which -> dismissDialog(di, which) }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun dismissDialog(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }

    private fun initView() {
        countdownView = findViewById(R.id.tv_countdown_time)
        titleView = findViewById(R.id.tv_title)
        val lastNextLayout = findViewById<LastNextLayout>(R.id.layout_last_next)
        lastNextLayout.setButtonText(R.string.str_last_q, R.string.str_next_q)
        lastView = lastNextLayout.lastTxt
        nextView = lastNextLayout.nextTxt
        lastNextLayout.setLastNextInterface(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 with RESULT_OK is forwarded; other results stop here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNext() {
        presenter?.onNext()
    }

    override fun onLast() {
        presenter?.onLast()
    }

    override fun onCountdown(millis: Long) {
        TimeUtil.splitTime(millis, true).let {
            val text = getString(R.string.str_auto_0361) + ":" + it[1] + ":" + it[2]
            countdownView!!.text = text
        }

        // 901000 ms is 15 minutes plus one second, so the warning fires on the first tick at or
        // under that mark. It shows at most once and never while finishing.
        if (!isFinishing && millis <= 901000 && !alertShown) {
            AppUtils.showAlert(this, R.string.str_alert_timing_15, false)
            alertShown = true
        }
    }

    override fun setLastEnabled(enabled: Boolean) {
        lastView?.isEnabled = enabled
    }

    override fun setNextEnabled(enabled: Boolean) {
        nextView?.isEnabled = enabled
    }

    override fun onServerChanged(data: JSONObject?, isSuccess: Boolean, retry: Boolean, beExceed: Boolean) {

        // Both fromTesting values post the same TestFlag, with 0 and the paper type as a string.
        // Any other value posts nothing.
        if (retry) {
            when (fromTesting) {
                1 -> {
                    val cid = paper!!.getPaperType().toString()
                    EventBusUtils.post(TestFlag(0, cid))
                }
                0 -> {
                    val cid = paper!!.getPaperType().toString()
                    EventBusUtils.post(TestFlag(0, cid))
                }
            }
        }
        // The presenter calls this after each save: isSuccess tells whether the last page tap was
        // next, retry whether the save was the final submit, and beExceed whether back or time-up
        // has already submitted the paper. Leaves only after a final submit that neither of those
        // handles; teachers skip the reward dialog and report a finished DoQuestionFlag for the
        // given student instead.
        if (retry && !beExceed) {
            val rewardObj = data?.optJSONObject("encourage_info")
            if (isTeacher) {
                val teacherFlag = DoQuestionFlag()
                teacherFlag.isDone = true
                // isTeacher is always true in this branch, and questionId carries the student id
                // rather than a question id.
                teacherFlag.isCorrect = isTeacher
                teacherFlag.questionId = studentId
                EventBusUtils.post(teacherFlag)

                scheduleFinish()
            } else {
                if (showRewardStar(rewardObj)) {
                    scheduleFinish()
                }
            }
            // Posted for both teachers and students, before the delayed finish runs.
            EventBusUtils.post(ExamStateUpdate(1))
        }

    }

    override fun onTitleChanged(number: String) {}

    companion object {
        @JvmStatic
        fun start(
            context: Context, desc: PaperDescription?, list: ArrayList<Question>?,
            qid: Long, isFromTesting: Boolean
        ) {
            // Without a bundle, isTeacher stays false and studentId stays -1.
            startWithBundle(context, desc, list, qid, isFromTesting, null)
        }

        @JvmStatic
        fun startWithBundle(
            context: Context, desc: PaperDescription?, list: ArrayList<Question>?,
            qid: Long, isFromTesting: Boolean, bundle: Bundle?
        ) {
            val intent = Intent()
            intent.setClass(context, AnswerWithTimerActivity::class.java)
            intent.putExtra("list", list)
            intent.putExtra("qid", qid)
            intent.putExtra("desc", desc)
            intent.putExtra("is_from_testing", isFromTesting)
            bundle?.apply {
                intent.putExtra("bundle", this)
            }
            context.startActivity(intent)
        }
    }
}
