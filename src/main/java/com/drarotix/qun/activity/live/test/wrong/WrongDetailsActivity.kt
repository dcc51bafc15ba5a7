/*
 * Shows one wrong-answer question in detail. onCreate reads the id, type and course from the
 * intent, adds a content fragment chosen by type under the tag "content", and requests the
 * question detail. requestListener parses the reply into question, passes it to that fragment
 * through SetDataListener, and binds the teacher's note, the source text and the explanation list.
 * EventBus events for a new remark or a finished reform run the detail request again, so the
 * register call in onCreate must stay paired with unregister in onDestroy. Tapping the source text
 * fetches the exam score role and opens the result page.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.test.question.answer.finished.ChoiceFinishedFragment
import com.drarotix.qun.activity.live.test.question.answer.finished.MultiFinishedFragment02
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.student.StudentResultHomePageActivity
import com.drarotix.qun.activity.live.test.wrong.view.ExplainListLayoutPresenterImpl
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityWrongDetailsBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WrongDetailsActivity : BaseActivity() {
    companion object {
        /**
         * The int i is stored as the "type" extra and later picks the content fragment. courseBean
         * travels as a Parcelable and is read back with getParcelableExtra.
         */
        fun start(context: Context, id: String, courseBean: CourseWrongBean, i: Int) {
            val intent = Intent(context, WrongDetailsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", i)
            intent.putExtra("course", courseBean)
            context.startActivity(intent)
        }
    }

    private var type = 0
    private var questionId = ""
    /**
     * Set only once the detail request succeeds with a question. Until then, the right button is
     * hidden and the remark button and the source text do nothing.
     */
    private lateinit var question: Question
    private lateinit var binding: ActivityWrongDetailsBinding

    private var teacherRemark: TeacherRemarkBean? = null// 教师批注

    private var courseBean: CourseWrongBean = CourseWrongBean()
    private var explainPresenter: ExplainListLayoutPresenterImpl? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWrongDetailsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // A missing id becomes "0", and that value is sent as question_id in requestDetail.
        questionId = intent.getStringExtra("id") ?: "0"

        courseBean = intent.getParcelableExtra("course") ?: CourseWrongBean()
        type = intent.getIntExtra("type", 0)
        // The button stays hidden until a question has been parsed, because startReform reads the
        // lateinit question and would throw before then.
        binding.appTitleBar.rightBtn.visibility = View.GONE
        binding.appTitleBar.rightBtn.setOnClickListener { v: View? -> startReform() }

        // Types 0, 1 and 4 share ChoiceFragment, and any other value, such as 7, gets
        // ChoiceFinishedFragment. requestListener casts the fragment found under "content" to
        // SetDataListener, so every branch here must implement it or that cast throws.
        val fragment: BaseFragment = when (type) {
            0, 1, 4 -> ChoiceFragment.newInstance()
            2 -> WriteWrongFragment.newInstance()
            3 -> MultiFinishedFragment02.newInstance()
            5 -> FillInWrongFragment.newInstance()
            6 -> LinkLineFragment()
            else -> ChoiceFinishedFragment()
        }
        // requestListener finds the fragment again by the "content" tag, so the tag must match
        // there.
        addFragment(R.id.layout_content, fragment, "content")

        binding.layoutWrongDetailRemarkBinding.btnRemark.setOnClickListener {
            if (!::question.isInitialized) return@setOnClickListener
            WriteRemarkActivity.start(
                this@WrongDetailsActivity,
                question.id,
                teacherRemark
            )
        }
        // The course name shows first, and a successful detail reply replaces it with the exam
        // name.
        binding.layoutWrongDetailSourceBinding.tvSource.text = courseBean.name
        binding.layoutWrongDetailSourceBinding.tvSource.setOnClickListener {
            onScoreClick()
        }

        explainPresenter = ExplainListLayoutPresenterImpl(binding.explainList, binding.spaceExplain)
        requestDetail()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    private fun startReform() {
        ReformActivity.start(this, question, 0)
    }

    private fun requestDetail() {
        // The detail is looked up by both the course id from the intent and the question id.
        val builder = ApiEnqueue.Builder("/v2/mistake/question/detail")
        builder.put("course_id", courseBean.id)
        builder.put("question_id", questionId)
        ApiWorkflow.request(this, builder, requestListener)
    }

    private fun onScoreClick() {
        if (!::question.isInitialized) return
        requestScoreAndOpenResult()
    }

    private fun requestScoreAndOpenResult() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/student_get_score")
        builder.put("exam_id", question.exam_id)
        ApiWorkflow.request(this, builder, summaryListener)
    }

    private val summaryListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Only errcode 0 opens the result page; any other reply is ignored, with no message.
            if (json.optInt("errcode") == 0) {
                val data = SJ.optJson(json, "data_info")
                // role 1 marks a teacher, who is passed the current user id. A missing role
                // defaults to -1, so for -1 or 2 isTeacher is false and stuId is 0.
                val role = SJ.optInt(data, "role", -1)
                val isTeacher = role == 1
                val stuId: Long = if (isTeacher) AppUtils.getUserId() else 0
                StudentResultHomePageActivity.launch(
                    this@WrongDetailsActivity,
                    question.exam_id.toLong(),
                    isTeacher,
                    stuId
                )
            }
        }
    }

    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The content becomes visible before the null check, so a reply with no "question"
            // object still shows the screen, with the question left unset.
            binding.rootContainer.visibility = View.VISIBLE

            val obj = json.optJSONObject("question")
            if (obj == null) {
                return
            }
            binding.appTitleBar.rightBtn.visibility = View.VISIBLE
            question = JsonObjectParser.parseQuestion(obj, false, this@WrongDetailsActivity)
            // redo is set before setData so that the fragment receives the question with the flag
            // already set.
            question.redo = true
            val fragment = supportFragmentManager.findFragmentByTag("content") as SetDataListener
            fragment.setData(question) // 重新填充答案
            val teacherRemarkObj = obj.optJSONObject("note")
            // A note object with no keys counts as no remark. In that case teacherRemark and the
            // remark views keep whatever was bound before.
            if (teacherRemarkObj != null && teacherRemarkObj.length() > 0) {
                teacherRemark = TeacherRemarkBean.parseJson(teacherRemarkObj)
                bindTeacherRemark(teacherRemark!!) // 绑定教师备注
            }
            binding.layoutWrongDetailSourceBinding.tvSource.text = question.exam_name
            // The explanation list is built from the same question object, not from the parsed
            // Question.
            explainPresenter?.bindData(obj)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: TeacherRemarkBean) {
        // The remark from the event shows at once. The reload then overwrites it if the reply
        // carries a non-empty note.
        teacherRemark = info
        bindTeacherRemark(info) // 绑定教师备注
        requestDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: ReformActivity.ReformQuestionFinish) {
        // After a reform finishes, the detail is fetched again so the fragment and the remark
        // reflect the server's state.
        requestDetail()
    }

    private fun bindTeacherRemark(bean: TeacherRemarkBean) {
        // The empty placeholder is hidden on every call. The audio and image lists are set even
        // when the text content is empty.
        binding.layoutWrongDetailRemarkBinding.tvEmptyRemark.visibility = View.GONE
        if (!bean.content.isNullOrEmpty()) {
            binding.layoutWrongDetailRemarkBinding.tvRemarkContent.text = bean.content
            binding.layoutWrongDetailRemarkBinding.tvRemarkContent.visibility = View.VISIBLE
        } else {
            binding.layoutWrongDetailRemarkBinding.tvRemarkContent.visibility = View.GONE
        }
        binding.layoutWrongDetailRemarkBinding.remarkAudioList.showVoices(bean.audioList, 0, 0)
        binding.layoutWrongDetailRemarkBinding.remarkImageList.setData(bean.imageList)
    }
}
