/*
 * Runs an answer sheet, optionally timed, over a fixed list of questions, saving through the
 * IPaper and moving between questions only after each save calls back. onNext and onLast record
 * the direction in isVisible and call trySubmit. An ordinary save goes to paper.submit with
 * isForce false, and requestListener then steps currentPosition and forwards the server result. On
 * the last question, or when time runs out, unanswered questions are counted and a
 * paperType-specific dialog confirms a forced submit, which also clears SPUtils storage. The
 * submitted flag freezes navigation after exit or timeout, and a MyCountDownTimer created in init
 * reports to a weakly held title view.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.content.DialogInterface
import android.content.Intent
import com.drarotix.qun.ActivitiesSnap
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.question.answer.ITitleView
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IModel
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IPaper
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IPresenter
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IRequestListener
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IServerChangedListener
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerContract.IView
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl
import com.drarotix.qun.activity.live.test.question.result.student.StudentResultHomePageActivity
import com.drarotix.qun.activity.live.utils.SPUtils
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * A timeLimit above zero enables the countdown. paperType 0 and 1 pick the dialog texts, and any
 * other value submits without asking. The activity must implement IView, because init casts it and
 * throws ClassCastException otherwise.
 */
class AnswerPresenterImpl(
    private val activity: BaseActivity,
    titleView: ITitleView?,
    private val timeLimit: Long,
    private val courseId: Int,
    private val questions: ArrayList<Question>,
    private val paperType: Int,
    private val paper: IPaper
) : MyCountDownTimer.ICountDown, IModel, IPresenter {
    private var countDownTimer: MyCountDownTimer? = null
    private val titleViewRef: WeakReference<ITitleView?>
    private var currentPosition = 0
    /**
     * Set true on exit and on timeout, and while true the save callback leaves currentPosition
     * alone; only cancelling the timing alert resets it.
     */
    private var submitted = false
    private var serverChangedListener: IServerChangedListener? = null
    /**
     * Holds the direction of the last button press rather than visibility: true after onNext,
     * false after onLast, and read by requestListener once the save returns.
     */
    private var isVisible = false
    /**
     * Navigation happens whether or not isSuccess is true. For example, pressing next on index 2
     * of 5 saves, then onResult calls goNext and index 3 is shown.
     */
    private val requestListener: IRequestListener = object : IRequestListener {
        override fun onResult(json: JSONObject?, isSuccess: Boolean) {
            if (!submitted) {
                if (isVisible) {
                    goNext()
                } else {
                    goPrevious()
                }
            }
            serverChangedListener?.onServerChanged(json, isVisible, isSuccess, submitted)
        }
    }
    private val view: IView

    private var activitiesSnap: ActivitiesSnap? = null

    /**
     * With five questions this is true only at index 4.
     */
    private val isLastQuestion: Boolean
        get() = currentPosition == questions.size - 1


    /**
     * At the end the index is clamped back without redrawing; a forced submit from the last
     * question reaches here through requestListener and leaves the view unchanged.
     */
    private fun goNext() {
        currentPosition += 1
        if (currentPosition >= questions.size) {
            currentPosition = questions.size - 1
            return
        }

        updateQuestionView()
    }

    /**
     * The same clamping applies at index 0, so onLast on the first question just saves.
     */
    private fun goPrevious() {
        currentPosition -= 1
        if (currentPosition < 0) {
            currentPosition = 0
            return
        }

        updateQuestionView()
    }

    private fun showCurrentQuestion() {
        if (currentPosition in 0 until questions.size) {
            paper.setData(questions[currentPosition])
        }
    }

    /**
     * requestCode and resultCode are not checked; any returned intent carrying an
     * AnswerContentBean is stored on the current question and redrawn.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val answer = data?.getParcelableExtra<AnswerContentBean>("AnswerContentBean")
        if (answer != null) {
            val question = questions[currentPosition]
            question.myAnswerContent = answer
            showCurrentQuestion()
        }
    }

    /**
     * The non-forced save keeps SPUtils storage. The return value tells the caller whether the
     * timing alert was shown.
     */
    fun onExit():Boolean{
        submitted = true
        requestSubmit(false)
        if (timeLimit > 0) {
            showTimingAlert()
            return true
        } else {
            return false
        }
    }

    fun setServerChangedListener(listener: IServerChangedListener?) {
        serverChangedListener = listener
    }

    /**
     * Unanswered questions are checked before time. For example, 3 unanswered with paperType 0
     * shows showUndoneDialog(3), while an untimed paper with everything answered submits at once.
     */
    private fun checkAndSubmit() {
        val count = countUnanswered()
        if (count > 0) {
            when (paperType) {
                0 -> showUndoneDialog(count)
                1 -> showUndoneTestDialog(count)
                else -> requestSubmit(true)
            }
            return
        }

        if (timeLimit <= 0) {
            requestSubmit(true)
            return
        }

        when (paperType) {
            0 -> showHasTimeDialog()
            1 -> showHasTimeTestDialog()
            else -> requestSubmit(true)
        }
    }

    /**
     * Only a forced submit clears the SPUtils data for this activity.
     */
    fun requestSubmit(isForce: Boolean) {
        paper.submit(isForce, requestListener)
        if (isForce) {
            SPUtils.clear(activity)
        }
    }

    private fun submitPaper() {
        requestSubmit(true)
    }

    override fun onCountdownTick(secondsUntilFinished: Long) {
        // The countdown is shown only while the title view is still reachable through the weak
        // reference.
        val titleView = titleViewRef.get() ?: return
        titleView.onCountdown(secondsUntilFinished)
    }

    /**
     * submitted is set before the forced submit so its callback does not move the index. No dialog
     * follows for paperType values other than 0 and 1.
     */
    override fun onCountdownFinish() {
        titleViewRef.get()?.onCountdown(0)
        submitted = true
        submitPaper()
        activitiesSnap?.clear()

        when (paperType) {
            0 -> showTimeUpDialog()
            1 -> showTimeUpTestDialog()
        }

    }

    /**
     * The dialog is skipped once the activity is finishing. Because it cannot be cancelled, its
     * button is the only way out: it opens the student result page for courseId, passing -1 and
     * empty values for the other arguments.
     */
    private fun showTimeUpDialog() {
        if (activity.isFinishing) {
            return
        }
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_time_is_up)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.safe_xnw_buy_positive) { _: DialogInterface?, _: Int ->
            ResultViewImpl.start(
                activity,
                StudentResultHomePageActivity::class.java,
                -1L,
                -1,
                -1,
                courseId,
                -1,
                -1L,
                ""
            )
            activity.finish()
        }
        builder.create().show()
    }

    /**
     * Same guard and non-cancelable form as the dialog above, but leaving goes through
     * LiveCourseUtils.exit for the course.
     */
    private fun showTimeUpTestDialog() {
        if (activity.isFinishing) {
            return
        }
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_time_is_up_test)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.safe_xnw_buy_positive) { _: DialogInterface?, _: Int ->
            LiveCourseUtils.exit(activity, courseId)
            activity.finish()
        }
        builder.create().show()
    }

    /**
     * Stopping playback keeps audio from the previous question from continuing. Previous is
     * enabled only past index 0 on multi-question papers, and the next label turns into submit on
     * the last question.
     */
    private fun updateQuestionView() {
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
        showCurrentQuestion()
        view.setLastEnabled(currentPosition > 0 && questions.size != 1)
        view.setNextEnabled(currentPosition < questions.size)
        view.setNextText(if (isLastQuestion) R.string.safe_xnw_submit else R.string.str_answer_next)
    }

    override fun onNext() {
        isVisible = true
        trySubmit()
    }

    override fun onLast() {
        isVisible = false
        trySubmit()
    }

    /**
     * Only a next press on the last question leads to the submit checks; every other press is a
     * plain save that moves through requestListener.
     */
    private fun trySubmit() {
        if (isLastQuestion && isVisible) {
            checkAndSubmit()
        } else {
            requestSubmit(false)
        }
    }

    /**
     * An existing timer instance is reused rather than replaced.
     */
    private fun startTimer(duration: Long) {
        if (countDownTimer == null) {
            countDownTimer = MyCountDownTimer(duration, this)
        }
        countDownTimer!!.start()
    }

    fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * paper.refresh() runs before any answers are read. Types 0, 1 and 4 count as undone on an
     * empty answer string, type 2 on null answer content, type 3 on an empty mixed answer, and
     * types 5 and 6 when hasAnswer is false; any other type counts as answered.
     */
    private fun countUnanswered(): Int {
        var count = 0
        paper.refresh()
        for (question in questions) {
            val undone: Boolean
            when (question.type) {
                0, 1, 4 -> undone =
                    "" == MakeAnswerUtils.getAnswer(question)
                2 -> undone = question.myAnswerContent == null
                3 -> undone = "" == MakeAnswerUtils.getMixAnswer(question)
                5 -> undone = !MakeAnswerUtils.hasAnswer(question)
                6 -> undone = !MakeAnswerUtils.hasAnswer(question)
                else -> undone = false
            }
            if (undone) {
                count++
            }
        }
        return count
    }

    private fun showUndoneDialog(count: Int) {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(String.format(activity.getString(R.string.str_undone), count))
        builder.setPositiveButton(R.string.str_confirm_submit) { _: DialogInterface?, _: Int ->
            requestSubmit(
                true
            )
        }
        builder.setNegativeButton(R.string.str_confirm_continue) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()

        }
        builder.create().show()
    }

    private fun showUndoneTestDialog(count: Int) {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(
            String.format(
                activity.getString(R.string.str_undone_test),
                count
            )
        )
        builder.setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
            requestSubmit(
                true
            )
        }
        builder.setNegativeButton(R.string.str_confirm_continue) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()

        }
        builder.create().show()
    }

    /**
     * The positive button finishes the activity, leaving submitted true.
     */
    private fun showTimingAlert() {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_alert_timing)
        // Staying on the paper lets save responses move between questions again.
        builder.setOnCancelListener { submitted = false }
        builder.setPositiveButton(R.string.str_know) { _: DialogInterface?, _: Int -> activity.finish() }
        builder.create().show()
    }

    private fun showHasTimeDialog() {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_has_time)
        builder.setPositiveButton(R.string.str_confirm_submit) { _: DialogInterface?, _: Int ->
            requestSubmit(
                true
            )
        }
        builder.setNegativeButton(R.string.str_confirm_continue) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()

        }
        builder.create().show()
    }

    private fun showHasTimeTestDialog() {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_has_time_test)
        builder.setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
            requestSubmit(
                true
            )
        }
        builder.setNegativeButton(R.string.str_confirm_continue) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()

        }
        builder.create().show()
    }

    /**
     * The first render is posted to the UI thread, so it runs after the constructor returns when
     * called from a background thread.
     */
    init {
        titleViewRef = WeakReference(titleView)
        view = activity as IView
        // This listener is created but neither kept nor registered
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                serverChangedListener?.onServerChanged(json, true, isLastQuestion, submitted)
            }
        }

        // The snapshot exists only on timed papers, so activitiesSnap?.clear() does nothing on
        // untimed ones.
        if (timeLimit > 0) {
            activitiesSnap = ActivitiesSnap()
            startTimer(timeLimit)
        }

        activity.runOnUiThread {
            updateQuestionView()
            showCurrentQuestion()
        }
    }
}
