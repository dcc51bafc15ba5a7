/*
 * Lets a teacher grade a student's subjective answers one question at a time. start passes the
 * exam and user ids; onCreate reads them, sets up the title bar and the previous/next bar, and
 * requests the question list. The response fills questionList and the title, then shows the
 * question at position by replacing a CorrectFragment. The fragments share the Question objects
 * and call back updateCorrectCount and setScoreChanged after a score is saved. On leaving, refresh
 * events are posted if any score changed, and pressing back while questions remain ungraded asks
 * for confirmation first.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.person

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.student.flag.CorrectStatusFlag
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.activity.room.report.ReportPresenter
import com.drarotix.qun.activity.room.report.score.ScoreFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.AppTitleBar
import org.json.JSONObject

class CorrectPersonActivity : BaseActivity() {
    private var examId: Long = 0
    private var userId: Long = 0
    /**
     * Index of the shown question; it stays in range only because updateNavigation disables the
     * button at each end.
     */
    private var position = 0
    private lateinit var lastNextLayout: LastNextLayout
    private lateinit var appTitleBar: AppTitleBar
    /**
     * The same Question objects are passed to each CorrectFragment, so grading in a fragment
     * changes these entries directly.
     */
    private val questionList = ArrayList<Question?>()
    private var scoreChanged = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_correct_person)
        examId = intent.getLongExtra("exam_id", 0)
        userId = intent.getLongExtra("uid", 0)
        initView()
        loadQuestions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Refresh events go out only when at least one score was saved, so listeners reload only
        // when something changed.
        if (scoreChanged) {
            EventBusUtils.post(ScoreFragment.ScoreRefreshFlag())
            EventBusUtils.post(ReportPresenter.RefreshFlag())
        }
    }

    private fun loadQuestions() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/teacher_get_student_subjective_list")
        builder.putLong("uid", userId)
        builder.putLong("exam_id", examId)
        // Sent after initView, so lastNextLayout and appTitleBar are ready when the listener fills
        // them.
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Without a "user" object, the title text is left unchanged.
            val data = json.optJSONObject("user")
            data?.let {
                appTitleBar.title.text = data.optString("nick")
            }

            val jsonArray = json.optJSONArray("data_list")
            // Entries that are not JSON objects are skipped; parsed questions are appended in the
            // server's order.
            jsonArray?.let {
                (0 until it.length()).forEach { i ->
                    val jsonObject = jsonArray.optJSONObject(i)
                    jsonObject?.let {
                        val question =
                            JsonObjectParser.parseQuestion(jsonObject, false, this@CorrectPersonActivity)
                        questionList.add(question)
                    }
                }
            }

            // With an empty list, position 0 cannot be shown, so the navigation bar is hidden and
            // a message is shown instead.
            if (questionList.isNotEmpty()) {
                showQuestionFragment()
                updateCorrectCount()
            } else {
                lastNextLayout.setVisibility(View.GONE)
                ToastUtil.show(getString(R.string.str_9_8_gxswzwdt))
            }
        }
    }

    fun updateCorrectCount() {
        val correctedCount = countCorrected()
        // Formats the graded and total counts into correct_scale, for example 3 and 5.
        val string = String.format(getString(R.string.correct_scale), correctedCount, questionList.size)
        appTitleBar.rightBtn.text = string
    }

    private fun countCorrected(): Int {
        var correctedCount = 0
        for (question in questionList) {
            // Throws if an entry or its answer content is null.
            if (question!!.myAnswerContent!!.correct) {
                ++correctedCount
            }
        }
        return correctedCount
    }

    private fun initView() {
        lastNextLayout = findViewById(R.id.last_next_layout)
        appTitleBar = findViewById(R.id.app_title_bar)
        // Both buttons start disabled until the questions are loaded.
        lastNextLayout.setLastAction(false)
        lastNextLayout.setNextAction(false)
        lastNextLayout.setButtonTexts(R.string.str_last_q, R.string.str_next_q)
        lastNextLayout.setLastNextInterface(object : LastNextLayout.LastNextInterface {
            override fun onNext() {
                // No bounds check here, because the next button is already disabled on the last
                // question.
                position++
                showQuestionFragment()
            }

            override fun onLast() {
                position--
                showQuestionFragment()
            }
        })
    }

    private fun showQuestionFragment() {
        // Stops the audio of the previous question before its fragment is replaced.
        if (VoicePlayManager.isPlaying()) VoicePlayManager.stop()
        updateNavigation()
        val question = questionList[position]
        val studentFragment: CorrectFragment =
            CorrectFragment.newInstance(userId, examId, question!!)
        // A new fragment is built on each move, always under the tag "question".
        FragmentManagerUtil.replaceFragment(this, R.id.content_layout, studentFragment, "question")
    }

    private fun updateNavigation() {
        // With 3 questions, position 0 enables only next, position 1 enables both and position 2
        // enables only last; with a single question, both stay disabled.
        lastNextLayout.setLastAction(position != 0)
        lastNextLayout.setNextAction(position != questionList.size - 1)
    }

    fun setScoreChanged(scoreChanged: Boolean) {
        this.scoreChanged= scoreChanged
    }

    override fun onBackPressed() {
        val countCorrected = countCorrected()
        // With 5 questions and 3 graded, the dialog reports 2 unfinished.
        if (questionList.size > countCorrected) {
            showUnfinishedDialog(questionList.size - countCorrected)
        } else {
            // CorrectStatusFlag(3) is posted only when every question is graded; the quit path
            // posts CorrectStatusFlag(2) instead.
            EventBusUtils.post(CorrectStatusFlag(3))
            super.onBackPressed()
        }
    }

    private fun showUnfinishedDialog(numberOfUnfinished: Int) {
        val msg = String.format(getString(R.string.corrected_not_finish_quit2), numberOfUnfinished)
        val builder = MyAlertDialog.Builder(this)
        builder.setMessage(msg)
        // The positive button has no listener, so it only closes the dialog and the teacher stays
        // on the screen.
        builder.setPositiveButton(R.string.continue_to_grade, null)
        builder.setNegativeButton(getString(R.string.str_9_8_tcpg)) { dialog: DialogInterface?, which: Int -> onQuitConfirmed(dialog, which) }
        builder.show()
    }

    /**
     * finish skips onBackPressed, so the unfinished check is not run again.
     */
    private fun onQuitConfirmed(dialog: DialogInterface?, which: Int) {
        EventBusUtils.post(CorrectStatusFlag(2))
        finish()
    }

    companion object {

        fun start(context: Context, uid: Long, examId: Long) {
            val intent = Intent(context, CorrectPersonActivity::class.java)
            // The extra keys must match those read in onCreate, or the ids fall back to 0.
            intent.putExtra("exam_id", examId)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
