/*
 * Shows one subjective question of one student's exam and lets the teacher grade it and edit its
 * remark. It must be built through newInstance, because the question is read as soon as the view
 * is created. When the view is created, the click listeners are wired, the question is bound to
 * the layouts and the fragment subscribes to the event bus; onDestroyView undoes the binding and
 * the subscription. A score is taken from the score view's tag, sent to the server and applied
 * locally only on success, and then the hosting CorrectPersonActivity is told to refresh its
 * count. A TeacherRemarkBean arriving on the bus replaces the shown and stored remark.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.test.WriteCorrectActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.model.QuestionUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentRoomPersonCorrectBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CorrectFragment : BaseFragment() {
    /**
     * Set only by newInstance, and it is the same object held in the activity's question list, so
     * the changes made here to correct and userScore are what the activity counts.
     */
    private lateinit var question: Question
    private var studentId: Long = 0
    private var examId: Long = 0
    /**
     * Non-null only between onCreateView and onDestroyView; every later use goes through ?. so
     * callbacks that arrive after the view is gone change no views.
     */
    private var binding: FragmentRoomPersonCorrectBinding? = null
    /**
     * Score sent by the latest submitScore call, read back by correctScoreListener when the
     * request succeeds.
     */
    private var submittedScore: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRoomPersonCorrectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Pairs with the registration in onViewCreated, so remark events stop reaching the
        // fragment once its view is destroyed.
        EventBusUtils.unregister(this)
    }


    /**
     * Runs on the main thread, so the view may be touched; storing the remark on the answer lets a
     * later onHintClicked open the editor with the updated text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: TeacherRemarkBean) {
        binding?.remarkLayout?.setData(bean)
        question.myAnswerContent!!.teacherRemark = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached and the question is bound before the fragment subscribes, so any
        // remark event lands on views that already show this question.
        initView()
        bindQuestion(question)
        EventBusUtils.register(this)
    }

    private fun bindQuestion(question: Question) {
        // Throws if the question has no label, since questionLabel is forced non-null.
        binding?.questionTitleText?.text = QuestionUtil.getLabelText(
            requireContext(), question.questionLabel!!
        )

        binding?.stemContentView?.setData(question.stemContent)
        binding?.answerContentView?.bindData(
            question.myAnswerContent,
            question.id,
            examId.toString(),
            studentId.toString(),
            true
        )
        // Passes the full score, whether the answer is already graded and the student's current
        // score; myAnswerContent must be non-null here.
        binding?.scoreLayout?.setScore(
            question.score,
            question.myAnswerContent!!.correct,
            question.userScore
        )
        binding?.remarkLayout?.setData(question.myAnswerContent!!.teacherRemark)
    }

    private fun initView() {
        // Tapping modify simply replays a tap on the hint view, so both open the same remark
        // editor.
        binding?.remarkLayout?.getModify()?.setOnClickListener { modify: View -> onModifyClicked(modify) }
        binding?.remarkLayout?.getHintView()?.setOnClickListener { hint: View -> onHintClicked(hint) }
        binding?.scoreLayout?.modifyOnClickListener = View.OnClickListener { score: View -> onScoreModifyClicked(score) }
    }

    private fun onScoreModifyClicked(view: View) {
        submitScore(question)
    }

    private fun onModifyClicked(view: View) {
        binding?.remarkLayout?.getHintView()?.performClick()
    }

    private fun onHintClicked(view: View) {
        WriteCorrectActivity.start(
            requireActivity(),
            studentId.toString(),
            question.id,
            examId.toString(),
            question.myAnswerContent!!.teacherRemark
        )
    }

    /**
     * Sends nothing when the tag holds no score, and then submittedScore keeps its previous value.
     */
    private fun submitScore(question: Question) {
        val builder = ApiEnqueue.Builder("/v2/live/exam/teacher_score_subjective")
        // the chosen score is kept in the tag of the score status view
        val score = binding?.scoreLayout?.getScoreStatusView()?.tag as Int?
        score?.let {
            builder.putString("question_id", question.id)
            // Stored before the request starts so that the success callback applies exactly this
            // value.
            submittedScore = it
            builder.putInt("score", it)
            builder.putLong("exam_id", examId)
            builder.putLong("student_id", studentId)
            ApiWorkflow.request(activity as BaseActivity, builder, correctScoreListener, true)
        }
    }

    private val correctScoreListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The score captured at submit time is used on success, so a score changed while the
            // request runs is not shown as saved.
            val score: Int? = submittedScore
            score?.let {
                // Marks the answer as graded locally, which is what the activity's countCorrected
                // reads; for example, 2 of 5 graded becomes 3 of 5 after updateCorrectCount.
                question.myAnswerContent?.correct = true
                question.userScore = it
                binding?.scoreLayout?.setScore(question.score, true, question.userScore)
                // Only with this host are the title count and the changed flag updated; with any
                // other host, only the fragment's own question and view change.
                if (activity is CorrectPersonActivity) {
                    (activity as CorrectPersonActivity).updateCorrectCount()
                    (activity as CorrectPersonActivity).setScoreChanged(true)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(studentId: Long, examId: Long, question: Question): CorrectFragment {
            val correctFragment = CorrectFragment()
            correctFragment.studentId = studentId
            correctFragment.examId = examId
            correctFragment.question = question
            return correctFragment
        }
    }
}
