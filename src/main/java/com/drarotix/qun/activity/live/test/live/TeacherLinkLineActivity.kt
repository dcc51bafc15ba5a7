/*
 * Shows a teacher the answers to one link-line question in swipeable tabs: student answers, the
 * correct answer and, only when the answer was already published on opening, a rank list. launch
 * puts the question into LargeDataTransactionUtil under key 101 and passes the class model and
 * chat id as intent extras. onCreate reads them back, finishes at once if either object is
 * missing, builds the tabs and the publish button, and then listens for pushes. Publishing starts
 * from the button and a network request. A pushed publish_answer takes the same route through
 * markAnswerPublished. Pushed control messages are filtered by room and then by chat id before
 * they change the page.
 */
package com.drarotix.qun.activity.live.test.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.pull.ControlPayload
import com.drarotix.qun.activity.live.model.pull.LivePushUtil
import com.drarotix.qun.activity.live.model.pull.PushObject
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.room.star.test.TestRankFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityTeacherLinkLineBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.iface.ISingleActivity
import com.drarotix.qun.utils.CheckUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 老师连线答题页面（查看回答 / 正确答案 / 排行）。
 *
 * 复用 [LinkLineAnswerFragment]、
 * [LinkLineCorrectAnswerFragment] 与 [TestRankFragment] 展示答题数据，
 * 老师可在此点击"公开答案"按钮将正确答案公布给学生。
 *
 * 接收推流控制消息（type=chat_answer / publish_answer）实时刷新页面状态。
 */
class TeacherLinkLineActivity : BaseActivity(), OnPushLiveShowListener,
    ISingleActivity {

    private lateinit var binding: ActivityTeacherLinkLineBinding

    private var adapter: ViewPager2CommonPagerAdapter? = null
    private var titles: Array<String>? = null
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Fragment references are kept so push handling can refresh them directly; rankFragment stays
     * null unless the answer was published when the page opened.
     */
    private var correctAnswerFragment: BaseFragment? = null
    private var answerFragment: LinkLineAnswerFragment? = null
    private var rankFragment: TestRankFragment? = null
    private var question: QuestionItem? = null
    private var classModel: EnterClassModel? = null
    /**
     * Message id for this question; 0 when the extra is absent, and compared against each pushed
     * payload's mid.
     */
    private var chatId: Long = 0L

    /**
     * Shared by every publish request: a failure re-enables the button so the user can tap again,
     * and success switches the page to the published state.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject?, errorCode: Int, msg: String?) {
            super.onFailedInUiThread(json, errorCode, msg)
            binding.publishButton.isEnabled = true
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            markAnswerPublished()
        }
    }

    /**
     * Needs a class model with a non-empty token; otherwise no request is sent. The request
     * carries qid, course_id, chapter_id, token and the chat id as mid.
     */
    private fun publishAnswer() {
        val model = classModel ?: return
        if (!CheckUtils.isNotEmpty(model.token)) {
            return
        }
        val b = ApiEnqueue.Builder("/v1/live/publish_answer").apply {
            addLong("qid", model.qunId)
            addLong("course_id", model.courseId)
            addLong("chapter_id", model.chapterId)
            addString("token", model.token)
            addLong("mid", chatId)
        }
        ApiWorkflow.request(this, b, workflowListener, true)
    }

    /**
     * Titles are built in the same order as the fragments, so tab i is labelled by titles[i]:
     * three entries with the rank tab, two without. The !! calls rely on onCreate having finished
     * early when question or classModel was null.
     */
    private fun initFragments() {
        answerFragment = LinkLineAnswerFragment.newInstance(chatId, question!!, classModel!!)
        correctAnswerFragment = LinkLineCorrectAnswerFragment.newInstance(chatId, question!!)
        fragments.add(answerFragment!!)
        fragments.add(correctAnswerFragment!!)
        if (question!!.isAnswerPublished) {
            rankFragment = TestRankFragment.newInstance(
                classModel!!, chatId.toString(), question!!.type, 2
            )
            fragments.add(rankFragment!!)
            titles = arrayOf(
                getString(R.string.str_stu_answer),
                getString(R.string.question2),
                getString(R.string.star_rank)
            )
        } else {
            titles = arrayOf(
                getString(R.string.str_stu_answer),
                getString(R.string.question2)
            )
        }
    }

    /** 设置公开答案按钮。仅老师 / 当前主讲 / AI 课中的当前操作者可点 */
    private fun setupPublishButton() {
        // The same rule as in updatePublishVisibility: teacher, compere, or master of an AI
        // course.
        val hasRight = classModel!!.isTeacher ||
            classModel!!.isCompere ||
            (classModel!!.isAiCourse() && classModel!!.isMaster)
        // The click listener is attached only while the answer is unpublished, so an
        // already-published question never gets a working publish action from here.
        if (!question!!.isAnswerPublished && hasRight) {
            binding.publishButton.visibility = View.VISIBLE
            binding.publishButton.setOnClickListener { v ->
                v.isEnabled = false
                publishAnswer()
            }
        }
    }

    /**
     * Reached from a successful request and from a pushed publish_answer, so the same user can
     * pass through it twice. Each step only sets state to published, so a repeat leaves the page
     * unchanged.
     */
    private fun markAnswerPublished() {
        question?.isAnswerPublished = true
        adapter?.notifyDataSetChanged()
        binding.slidingTabLayout.notifyDataSetChanged()
        // Visibility follows the rights rule in updatePublishVisibility(), so a publish pushed from
        // elsewhere shows the published state only to users with the right.
        updatePublishVisibility()
        binding.publishButton.isEnabled = false
        updatePublishButton(true)
    }

    /**
     * forced_leave closes the page only when its token matches this user's token. With another
     * token it falls through to the mid check, and the second when has no branch for it, so
     * nothing happens. end_live always closes.
     */
    private fun handleControlPayload(payload: ControlPayload) {
        when (payload.type) {
            "forced_leave" -> if (payload.token == classModel!!.token) {
                finish()
                return
            }
            "end_live" -> {
                finish()
                return
            }
        }
        // Compared as strings, so mid 123 and chatId 123 match whatever numeric type the payload
        // uses; messages for other questions are dropped here.
        if (payload.mid.toString() != chatId.toString()) {
            return
        }
        when (payload.type) {
            "chat_answer" -> {
                // A new student answer refreshes the answer list and, if the rank tab exists,
                // reloads the ranking.
                answerFragment?.onQuestionAdded()
                rankFragment?.requestRankList()
            }
            "publish_answer" -> {
                markAnswerPublished()
            }
        }
    }

    /**
     * The published style uses the answered icon, shape_1 background, gray text and a disabled
     * button. The unpublished style uses the white-text look and leaves the enabled state as it
     * is.
     */
    private fun updatePublishButton(published: Boolean) {
        val drawableRes: Int
        val backgroundRes: Int
        val textColor: Int
        if (published) {
            binding.publishButton.isEnabled = false
            drawableRes = R.drawable.icon_publish_answered
            backgroundRes = R.drawable.selector_shape_1_right
            textColor = ContextCompat.getColor(this, R.color.gray_9E)
        } else {
            drawableRes = R.drawable.icon_publish_answer
            backgroundRes = R.drawable.selector_shape_2_right
            textColor = ContextCompat.getColor(this, R.color.white)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first, otherwise the icon may not show.
        val leftDrawable = ContextCompat.getDrawable(this, drawableRes)!!
        leftDrawable.setBounds(
            0,
            0,
            leftDrawable.minimumWidth,
            leftDrawable.minimumHeight,
        )
        binding.publishButton.setCompoundDrawables(
            leftDrawable,
            null,
            null,
            null
        )
        binding.publishButton.background = ContextCompat.getDrawable(this, backgroundRes)
        binding.publishButton.setTextColor(textColor)
        binding.publishButton.setText(
            if (published) {
                R.string.answer_published
            } else {
                R.string.publish_answer
            }
        )
    }

    /**
     * Runs in onCreate after setupPublishButton and overrides its visibility. Users with the right
     * always see the button, styled by the published flag, and everyone else has it hidden.
     */
    private fun updatePublishVisibility() {
        val hasRight = classModel!!.isTeacher ||
            classModel!!.isCompere ||
            (classModel!!.isAiCourse() && classModel!!.isMaster)
        if (hasRight) {
            binding.publishButton.visibility = View.VISIBLE
            updatePublishButton(question!!.isAnswerPublished)
        } else {
            binding.publishButton.visibility = View.GONE
        }
    }

    private fun initView() {
        initFragments()
        // 点击关闭按钮关闭页面
        binding.closeView.setOnClickListener { finish() }
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        adapter = ViewPager2CommonPagerAdapter(this, fragments)
        binding.viewPager.adapter = adapter
        // The tab strip is bound to the same fragment list and titles the adapter uses, so both
        // stay aligned.
        binding.slidingTabLayout.setViewPager(
            this,
            binding.viewPager,
            titles,
            fragments
        )
        setupPublishButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherLinkLineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBusUtils.register(this)
        // Key 101 must match the key used in launch; the nullable cast turns a missing entry into
        // null and leads to the early finish below.
        question = LargeDataTransactionUtil.getInstance().get(101) as QuestionItem?
        classModel = intent.getParcelableExtra("enter")
        if (question == null || classModel == null) {
            finish()
            return
        }
        chatId = intent.getLongExtra("chatId", 0L)
        initView()
        updatePublishVisibility()
        // Registered after initView, so push handling finds the fragments, adapter and button
        // already set up.
        PushDataMgr.addListener(this)
        // The shared store is cleared once the question has been read, so each launch must put a
        // fresh item.
        LargeDataTransactionUtil.destroy()
    }

    /**
     * The EventBus registration in onCreate happens before the early-finish check, so this
     * unregister also pairs with pages that closed straight away.
     */
    override fun onDestroy() {
        PushDataMgr.removeListener(this)
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; any live-end event closes the page regardless of chat id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EndLiveFlag) {
        finish()
    }

    override fun onPushMessage(json: String, pushData: JSONObject) {
        // Pushes for other rooms are ignored; for control messages, the payload is assumed to be a
        // ControlPayload.
        if (!LivePushUtil.isRightRoom(pushData, classModel)) {
            return
        }
        val pushObject = PushObject.parseObject(pushData)
        if ("control" == pushObject.type) {
            handleControlPayload(pushObject.payload as ControlPayload)
        }
    }

    override fun onRawPush(json: String, pushData: JSONObject) {
        // 目前不处理其它类型
    }

    override fun getGroup(): Int = 3001

    companion object {

        /**
         * 启动老师连线答题页。
         *
         * @param context 启动来源
         * @param item 答题页数据，通过 [LargeDataTransactionUtil] 中转传递
         * @param classModel 直播间身份 / token / qid / course_id / chapter_id 等运行参数
         * @param chatId 当前聊天消息 ID，答案查询和排行榜请求需要该标识
         */
        @JvmStatic
        fun launch(context: Context, item: QuestionItem, classModel: EnterClassModel, chatId: Long) {
            val intent = Intent(context, TeacherLinkLineActivity::class.java)
            // The question goes through the shared store rather than the intent, and must be
            // stored before the activity starts because onCreate reads and then clears it.
            LargeDataTransactionUtil.getInstance().put(101, item)
            intent.putExtra("enter", classModel)
            intent.putExtra("chatId", chatId)
            context.startActivity(intent)
        }
    }
}
