/*
 * Teacher's per-question analysis page for one exam. initData starts a network task, and the
 * task's listener parses the response into questionItems. The listener then shows the question at
 * position through the check fragment manager. When the bundle flag is_sending is set, a
 * TeacherCheckExamMgr is created and the previous/next layout is hidden. locatePosition then moves
 * position to the question that manager names. onNext and onLast step position within bounds and
 * redraw, much as in the student result screen.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check.CheckFragmentManger
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check.fragment.TeacherCheckExamMgr
import com.drarotix.qun.activity.live.question.result.teacher.task.ExamAnalysisTask
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * des: 考试解析页面
 */
class ClassInViewExamActivity : BaseActivity(), LastNextLayout.LastNextInterface {
    private var lastTxt: TextView? = null
    private var nextTxt: TextView? = null
    private var titleView: TextView? = null
    private var examId: String? = null
    private var examName: String? = null
    /**
     * Replaced with a new list by each successful parse.
     */
    private var questionItems = ArrayList<Question>()
    private var position = 0
    private var checkFragmentManager: CheckFragmentManger? = null
    private var checkExamMgr: TeacherCheckExamMgr? = null
    private var lastNextLayout: LastNextLayout? = null
    /**
     * Runs only when parsing succeeds and at least one question exists. It sets the title, shows
     * the located question, refreshes both buttons and hands that question to the check manager.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (parseExamData(json) && questionItems.isNotEmpty()) {
                titleView!!.text = examName
                // Throws when checkFragmentManager is null, which happens if the exam id was empty.
                checkFragmentManager!!.showQuestion(questionItems[position])
                updateLastButton()
                updateNextButton()
                checkExamMgr?.setQuestion(questionItems[position])
            }
        }
    }

    /**
     * Sets position to the first question whose id equals the manager's questionId. If no id
     * matches, or there is no manager, position keeps its previous value, which is 0 on first
     * load.
     */
    private fun locatePosition() {
        checkExamMgr?.apply {
            if (T.isValid(questionId)) {
                for (i in 0 until questionItems.size) {
                    if (questionId == questionItems[i].id) {
                        position = i
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns early on an empty exam id, so neither the task nor the fragment manager is created.
     */
    private fun initData() {
        val intent: Intent = this.intent
        examId = intent.getStringExtra("exam_id")
        intent.getIntExtra("from", -1)
        if (TextUtils.isEmpty(examId)) {
            return
        }
        val activityRef = WeakReference(this)
        val task = ExamAnalysisTask(activityRef.get(), workflowListener, examId)
        task.execute()
        checkFragmentManager = CheckFragmentManger(this, R.id.llayout_main)
        val bundle: Bundle? = intent.getBundleExtra("bundle")
        // With is_sending set, navigation is hidden, so only the located question is shown.
        if (bundle != null && bundle.getBoolean("is_sending", false)) {
            this.checkExamMgr = TeacherCheckExamMgr(this, bundle)
            val layout = lastNextLayout
            layout!!.visibility = View.GONE
        }
    }

    private fun updateLastButton() {
        // Enabled only past the first question. The size check adds a single-question case that
        // position > 0 already excludes.
        lastTxt!!.isEnabled = position > 0 && questionItems.size != 1
    }

    private fun updateNextButton() {
        nextTxt!!.isEnabled = position < questionItems.size - 1
    }

    /**
     * Returns false when the JSON is null or lacks data_info or question_list. Array entries that
     * are not objects are skipped, so the list can be shorter than the array.
     */
    private fun parseExamData(json: JSONObject?): Boolean {
        if (json == null) {
            return false
        }
        if (SJ.optJSONObject(json, "data_info") == null) {
            return false
        }
        val jExamInfo = SJ.optJSONObject(json, "data_info")
        examName = SJ.optString(jExamInfo, "name")

        // question
        val jArrQuestion: JSONArray = SJ.optJSONArray(jExamInfo, "question_list")
            ?: return false
        questionItems = ArrayList(jArrQuestion.length())
        for (i in 0 until jArrQuestion.length()) {
            val jQuestion: JSONObject = jArrQuestion.optJSONObject(i) ?: continue
            val question: Question = JsonObjectParser.parseQuestion(jQuestion, true, this)
            questionItems.add(question)
        }
        // Runs after the list is filled so that the id lookup can find the question.
        locatePosition()
        return true
    }

    private fun initView() {
        titleView = findViewById<View>(R.id.tv_title) as TextView
        val llayoutMain = findViewById<View>(R.id.llayout_main) as LinearLayout
        lastNextLayout = findViewById<View>(R.id.layout_last_next) as LastNextLayout
        lastTxt = lastNextLayout!!.lastTxt
        nextTxt = lastNextLayout!!.nextTxt
        lastTxt?.setText(R.string.str_last_q)
        nextTxt?.setText(R.string.str_next_q)
        lastTxt?.isEnabled = false
        nextTxt?.isEnabled = false
        lastNextLayout?.setLastNextInterface(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_in_view_exam)
        initView()
        initData()
    }

    /**
     * Stepping past the last question resets position and returns without redrawing. The fragment
     * manager is checked because it is absent when no exam id was given.
     */
    override fun onNext() {
        position++
        if (position >= questionItems.size) {
            position = questionItems.size - 1
            return
        }
        if (checkFragmentManager == null) {
            return
        }
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
        checkFragmentManager!!.showQuestion(questionItems[position])
        updateLastButton()
        updateNextButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop()
        }
    }

    /**
     * Stepping below the first question resets position to 0 and returns without redrawing.
     */
    override fun onLast() {
        position--
        if (position < 0) {
            position = 0
            return
        }
        if (checkFragmentManager == null) {
            return
        }
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
        checkFragmentManager!!.showQuestion(questionItems[position])
        updateLastButton()
        updateNextButton()
    }
}
