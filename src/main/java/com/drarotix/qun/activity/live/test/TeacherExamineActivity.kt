/*
 * Shows a question from a live class as a tabbed pager of answer and question fragments, and keeps
 * it in step with live push messages. onCreate reads the question and class model from
 * LargeDataTransactionUtil and finishes at once if either has the wrong type. It then builds the
 * fragment list, wires the pager and tabs, and starts listening for pushes. onPushMessage drops
 * pushes for other rooms and passes control and chat payloads on, which either refresh the answer
 * fragments or close the screen.
 */
package com.drarotix.qun.activity.live.test

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.nortefen.slidingforviewpage2.SlidingScaleTabLayoutForViewpage2
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.pull.ChatPayload
import com.drarotix.qun.activity.live.model.pull.ControlPayload
import com.drarotix.qun.activity.live.model.pull.LivePushUtil
import com.drarotix.qun.activity.live.model.pull.Payload
import com.drarotix.qun.activity.live.model.pull.PushObject
import com.drarotix.qun.activity.live.test.environment.IContext
import com.drarotix.qun.activity.live.test.environment.IEnvironment
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.iface.ISingleActivity
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class TeacherExamineActivity : BaseActivity(), OnPushLiveShowListener, IContext, ISingleActivity {

    private lateinit var mTabLayout: SlidingScaleTabLayoutForViewpage2
    private lateinit var mViewPager: ViewPager2

    private var pagerAdapter: ViewPager2CommonPagerAdapter? = null

    private var tabTitles: Array<String>? = null

    private var questionFragment: QuestionFragment? = null
    private var sharedAnswerFragment: WriteAnswerFragment? = null
    private var recommendAnswerFragment: WriteAnswerFragment? = null

    private var questionItem: QuestionItem? = null // 题目数据

    private var enterClassModel: EnterClassModel? = null

    private var chatId: String? = null

    private val fragments = ArrayList<Fragment>()

    private val closeClickListener: View.OnClickListener = View.OnClickListener { v ->
        onCloseClick(v)
    }

    /**
     * Gives fragments access to the question and class model through getEnvironment. Every getter
     * uses !!, so it throws if called before onCreate has assigned both fields. getClassBean
     * builds a new EnterClassBean on each call.
     */
    private var environment: IEnvironment = object : IEnvironment {
        override fun getQuestion(): QuestionItem = this@TeacherExamineActivity.questionItem!!
        override fun getClassBean(): EnterClassBean = EnterClassBean(enterClassModel!!)
        override fun getModel(): EnterClassModel = enterClassModel!!
    }

    /**
     * Only valid after onCreate's type check has set enterClassModel.
     */
    private val isTeacherOrCompere: Boolean
        get() = enterClassModel!!.isTeacher || enterClassModel!!.isCompere

    /**
     * Titles and fragments are built in the same order, so tab i labels page i. Teachers and
     * comperes get three pages: shared answers at 0, recommended answers at 1 and questions at 2.
     * Everyone else gets two: shared answers at 0 and questions at 1. The number passed to each
     * newInstance equals that fragment's index in fragments. This must run before initView,
     * because the adapter is built from this list.
     */
    private fun setupFragments() {
        // 设置 tab 标题
        tabTitles = if (isTeacherOrCompere) {
            arrayOf(getString(R.string.syda_str), getString(R.string.dxda_str), getString(R.string.tg_str))
        } else {
            arrayOf(getString(R.string.syda_str), getString(R.string.tg_str))
        }
        sharedAnswerFragment = WriteAnswerFragment.newInstance(chatId, true, 0)
        fragments.add(sharedAnswerFragment!!)
        if (isTeacherOrCompere) {
            recommendAnswerFragment = WriteAnswerFragment.newInstance(chatId, false, 1)
            questionFragment = QuestionFragment.newInstance(2)
            fragments.add(recommendAnswerFragment!!)
            fragments.add(questionFragment!!)
        } else {
            questionFragment = QuestionFragment.newInstance(1)
            fragments.add(questionFragment!!)
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun handleChatPayload(payload: ChatPayload) {
        // Other chat content types are ignored. For non-teachers recommendAnswerFragment stays
        // null, so only the shared-answer page is told.
        if ("share_answer" == payload.content_type) {
            sharedAnswerFragment?.onAnswerShared(payload.questionItem)
            recommendAnswerFragment?.onAnswerShared(payload.questionItem)
        }
    }

    private fun handleControlPayload(payload: ControlPayload) {
        // A forced_leave message closes the screen only when its token matches this user's token.
        // Forced leaves aimed at others still end handling here. end_live closes the screen
        // without any chat id check.
        if ("forced_leave" == payload.type) {
            if (payload.token == enterClassModel!!.token) {
                finish()
            }
            return
        } else if ("end_live" == payload.type) {
            finish()
            return
        }
        // The remaining types must target this chat. For example, mid 42 passes only when chatId
        // is "42", and a null chatId never matches.
        if (payload.mid.toString() != chatId) {
            return
        }
        // These two checks are independent. The matching type refreshes only its own page.
        if ("chat_answer" == payload.type) {
            sharedAnswerFragment?.refresh()
        }
        if ("recommend_answer" == payload.type) {
            recommendAnswerFragment?.refresh()
        }
    }

    private fun initView() {
        findViewById<View>(R.id.close_view).setOnClickListener(closeClickListener)
        mTabLayout = findViewById(R.id.sliding_tab_layout)
        mViewPager = findViewById(R.id.view_pager)

        mViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter shares the fragments list that setupFragments has already filled.
        pagerAdapter = ViewPager2CommonPagerAdapter(this, fragments)
        mViewPager.adapter = pagerAdapter
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 切换页面时停止语音播放
                if (VoicePlayManager.isPlaying()) {
                    VoicePlayManager.stop()
                }
            }
        })

        mTabLayout.t(this, mViewPager, tabTitles, fragments)
    }

    override fun getEnvironment(): IEnvironment {
        return environment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_examine)
        // Registration happens before the data check, so onDestroy's unregister stays balanced
        // even when onCreate finishes early.
        EventBusUtils.register(this)

        // 安全获取大数据，数据不对直接finish
        val util: LargeDataTransactionUtil = LargeDataTransactionUtil.getInstance()
        val questionItemObj: Any? = util.get(1)
        val enterClassModelObj: Any? = util.get(2)
        // Covers both missing objects and objects of the wrong type. The early return skips adding
        // the push listener.
        if (questionItemObj !is QuestionItem || enterClassModelObj !is EnterClassModel) {
            finish()
            return
        } else {
            this.questionItem = questionItemObj
            this.enterClassModel = enterClassModelObj
        }
        chatId = intent.getStringExtra("chat_id")
        setupFragments()
        initView()

        // Added only after the model and fragments exist, which the push handlers need.
        PushDataMgr.addListener(this)
        LargeDataTransactionUtil.destroy() // 释放掉
    }

    override fun onDestroy() {
        PushDataMgr.removeListener(this)
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag) {
        finish()
    }

    override fun onPushMessage(cmd: String, json: JSONObject) {
        // Pushes for any other room are dropped before parsing.
        if (!LivePushUtil.isRightRoom(json, enterClassModel!!)) {
            return
        }
        val pushObject: PushObject = PushObject.parseObject(json)
        // The type string chooses the handler. Types other than control and chat are ignored.
        if ("control" == pushObject.type) {
            val payload: Payload? = pushObject.getPayload()
            handleControlPayload(payload as ControlPayload)
        } else if ("chat" == pushObject.type) {
            val payload: Payload? = pushObject.getPayload()
            handleChatPayload(payload as ChatPayload)
        }
    }

    /**
     * Raw pushes are not used by this screen.
     */
    override fun onRawPush(cmd: String, json: JSONObject) {
    }

    override fun getGroup(): Int {
        return 3001
    }

    companion object
}
