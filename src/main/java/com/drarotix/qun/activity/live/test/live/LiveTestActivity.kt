/*
 * Shows a live-class question page in an H5Fragment and, once answers are published, a second tab
 * with a TestRankFragment ranking. Input arrives either as a "url" intent extra or as the two
 * objects that launch stores in LargeDataTransactionUtil slots 1 and 2. onCreate reads that input,
 * sets up the views, loads the page and registers for live pushes. Push control messages and
 * EventBus flags then refresh the page or close the screen. onDestroy posts a MarkReadFlag and,
 * for pages opened from a URL, notifies chapter notes and asks AutoNoteHelper for the next exam.
 */
package com.drarotix.qun.activity.live.test.live

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.h5.scene.ChapterNoteScene
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.pull.ControlPayload
import com.drarotix.qun.activity.live.model.pull.LivePushUtil
import com.drarotix.qun.activity.live.model.pull.PushObject
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.model.QuestionType
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.room.pen.AutoNoteHelper
import com.drarotix.qun.activity.room.star.test.TestRankFragment
import com.drarotix.qun.databinding.ActivityLiveTestBinding
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.iface.ISingleActivity
import com.drarotix.qun.protocol.applyLaunchOrient
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Receives live pushes through PushDataMgr and events through EventBus; the push listener is added
 * in onCreate and both are removed in onDestroy.
 */
class LiveTestActivity : BaseActivity(), OnPushLiveShowListener, ISingleActivity {

    companion object {

        @JvmStatic
        fun launch(
            mContext: Activity,
            questionItem: QuestionItem,
            enterClassModel: EnterClassModel,
            chatId: String
        ) {
            // The question and class model go through LargeDataTransactionUtil slots 1 and 2
            // instead of intent extras; parseIntent reads them back and onCreate clears the store
            // afterwards.
            val intent = Intent(mContext, LiveTestActivity::class.java)
            val transactionUtil = LargeDataTransactionUtil.getInstance()
            transactionUtil.put(1, questionItem)
            transactionUtil.put(2, enterClassModel)
            intent.putExtra("chat_id", chatId)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(
                R.anim.activity_alpha_in,
                R.anim.activity_no_anim
            )
        }
    }

    /**
     * questionItem and enterClassModel stay null when the screen was opened with a "url" extra;
     * url stays null otherwise.
     */
    private var questionItem: QuestionItem? = null
    private var enterClassModel: EnterClassModel? = null
    private var chatId: String = ""
    private var url: String? = null

    private lateinit var binding: ActivityLiveTestBinding

    override fun getGroup(): Int {
        return 3001
    }

    /**
     * After a rotation the finish strip height is recomputed and full screen is switched on only
     * in landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateFinishLayoutHeight()
        BaseActivityUtils.setFullScreen(this, !isPortrait)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyLaunchOrient()
        super.onCreate(savedInstanceState)
        binding = ActivityLiveTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration happens before parseIntent, so even a launch that finishes at once is
        // registered; onDestroy unregisters unconditionally.
        EventBusUtils.register(this)
        // parseIntent returns true only after it has already called finish, so nothing below runs
        // for rejected input.
        if (parseIntent()) return

        initView()
        loadQuestionPage()
        PushDataMgr.addLiveShowListener(this)
        // The store can be cleared here because parseIntent has already copied both objects into
        // fields.
        LargeDataTransactionUtil.destroy()
        BaseActivityUtils.setFullScreen(
            this,
            !isPortrait
        )
    }

    /**
     * Builds the read marker from chatId and the question id; a non-numeric value makes toLong or
     * toInt throw, which is swallowed so teardown still runs.
     */
    override fun onDestroy() {
        val flag = MarkReadFlag()
        try {
            if (T.isNotEmpty(chatId)) {
                flag.exam.srvId = chatId.toLong()
            }
            questionItem?.let { qi ->
                if (T.isNotEmpty(qi.questId)) {
                    flag.exam.questId = qi.questId.toInt()
                }
            }
        } catch (e: Exception) {
            // invalid ids are ignored
        }
        // The flag is posted only when both ids came out above zero, so a chatId of "0" posts
        // nothing.
        if (flag.exam.srvId > 0 && flag.exam.questId > 0) {
            EventBusUtils.post(flag)
        }
        PushDataMgr.removeLiveShowListener(this)
        EventBusUtils.unregister(this)
        super.onDestroy()

        // Only instances opened with a non-empty url reach this block; resetting the shown flag
        // undoes the true set in parseIntent.
        url?.takeIf { it.isNotEmpty() }?.let { u ->
            Uri.parse(u).getQueryParameter("chapter_id")?.let { cId ->
                try {
                    val chapterId = cId.toInt()
                    log2sd("onDestroy ChapterNoteScene chapter_id=$chapterId ")
                    ChapterNoteScene.notifyChanged(chapterId)
                } catch (e: NumberFormatException) {
                    // a non-numeric chapter id is ignored
                }
            }
            AutoNoteHelper.getShownFlag().set(false)
            AutoNoteHelper.popupNextExam4Class(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag) {
        finish()
    }

    private fun initView() {
        val b = binding

        b.tvClose.setOnClickListener(this::onCloseClick)
        b.tvCloseRight.setOnClickListener(this::onCloseClick)
        b.layoutFinish.setOnClickListener(this::onCloseClick)
        // Users who are master or compere get the left close button, everyone else the right one;
        // with no class model the user counts as neither.
        val isMaster = enterClassModel != null && (enterClassModel!!.isMaster || enterClassModel!!.isCompere)
        if (!isMaster) {
            b.tvClose.visibility = View.GONE
            b.tvCloseRight.visibility = View.VISIBLE
        } else {
            b.tvClose.visibility = View.VISIBLE
            b.tvCloseRight.visibility = View.GONE
        }

        b.tvTest.setOnClickListener { v -> onTestTabClick(b, v) }
        b.tvRank.setOnClickListener { v -> onRankTabClick(b, v) }

        updateFinishLayoutHeight()
        updateTabVisibility()
    }

    private fun updateFinishLayoutHeight() {
        // Example: on a 1080 px wide portrait screen with a half-screen question type, 1080 * 9 /
        // 16 = 607.5, truncated to 607 px; otherwise the height is 0.
        val d = binding.layoutFinish
        val lp = d.layoutParams
        // in portrait the finish area covers a 16:9 strip at the top for these question types
        lp.height = if (isPortrait && questionItem != null && QuestionType.isHalfScreenType(questionItem!!.type)) {
            (ScreenUtils.getScreenWidth(this) * 9f / 16).toInt()
        } else {
            0
        }
        d.layoutParams = lp
    }

    /**
     * The selected tab gets 20dip text and the other 15dip, both bold, so calls pass the selected
     * view first.
     */
    private fun styleTabs(tabChecked: TextView, tabUnchecked: TextView) {
        tabChecked.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        tabChecked.paint.isFakeBoldText = true
        tabChecked.setTextColor(ContextCompat.getColor(this, R.color.color_ranking1))

        tabUnchecked.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tabUnchecked.paint.isFakeBoldText = true
        tabUnchecked.setTextColor(Color.parseColor("#6dFF7733"))
    }

    private fun onTestTabClick(b: ActivityLiveTestBinding, v: View) {
        switchTab(true)
        styleTabs(b.tvTest, b.tvRank)
    }

    private fun onRankTabClick(b: ActivityLiveTestBinding, v: View) {
        switchTab(false)
        styleTabs(b.tvRank, b.tvTest)
    }

    /**
     * Fragments are found by the tags "question" and "rank"; the rank fragment is added lazily on
     * its first show, and later shows ask it to reload the list. All changes go into one
     * transaction committed at the end.
     */
    private fun switchTab(showTest: Boolean) {
        val fm = supportFragmentManager
        val testFragment = fm.findFragmentByTag("question")
        val rankFragment = fm.findFragmentByTag("rank")
        val ft = fm.beginTransaction()

        if (showTest) {
            if (rankFragment != null) {
                ft.hide(rankFragment)
            }
            if (testFragment != null) {
                ft.show(testFragment)
            }
        } else {
            if (testFragment != null) {
                ft.hide(testFragment)
            }
            if (rankFragment != null) {
                ft.show(rankFragment)
                (rankFragment as? TestRankFragment)?.requestRankList()
            } else {
                addRankFragment(ft)
            }
        }

        ft.commit()
    }

    private fun addRankFragment(ft: FragmentTransaction) {
        // Without a class model a default EnterClassModel is passed, and the question type falls
        // back to 0.
        val emc = enterClassModel ?: EnterClassModel()

        val rankFragment = TestRankFragment.newInstance(
            emc,
            chatId,
            questionItem?.type ?: 0
        )
        ft.add(R.id.content_view, rankFragment, "rank")
    }

    /**
     * Calls super.finish directly so the keyboard delay in the finish override is not applied
     * twice.
     */
    private fun finishNow() {
        super.finish()
        overridePendingTransition(
            R.anim.activity_no_anim,
            R.anim.activity_alpha_out
        )
    }

    /**
     * Every exit in this class, including rejected input and push-driven closes, goes through this
     * override.
     */
    override fun finish() {
        if (SoftInputUtil.isSoftInputShown(this)) {
            EmoticonsKeyboardUtils.closeSoftKeyboard2(this)
            // give the keyboard time to close before leaving
            binding.root.postDelayed({ finishNow() }, 200)
        } else {
            finishNow()
        }
    }

    private fun refreshChatAnswer() {
        getQuestionFragment()?.onAnswerChanged()
    }

    private fun refreshPublishAnswer() {
        getQuestionFragment()?.onAnswerPublished()
    }

    /**
     * The tag matches the one used when loadQuestionPage adds the fragment.
     */
    private fun getQuestionFragment(): H5Fragment? =
        supportFragmentManager.findFragmentByTag("question") as? H5Fragment

    /**
     * Pushes are accepted when there is no class model (URL launch) or when LivePushUtil says the
     * room matches; only "control" messages are acted on, and their payload is cast to
     * ControlPayload.
     */
    override fun onPushMessage(raw: String, json: JSONObject) {
        if (enterClassModel == null || LivePushUtil.isRightRoom(json, enterClassModel!!)) {
            val obj = PushObject.parseObject(json)
            if ("control" == obj.type) {
                handleControl(obj.payload as ControlPayload)
            }
        }
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SubmitAnswerSuccessFlag) {
        // URL launches have no model or question, so answer events are ignored for them.
        if (enterClassModel == null || questionItem == null) return
        val emc = enterClassModel!!
        val qi = questionItem!!
        // Only answers to this question outside double courses count; a correct answer in an AI,
        // replay or record course closes the screen after 3 seconds.
        if (!emc.isDoubleCourse() && flag.id == qi.questId) {
            getQuestionFragment()?.onAnswerChanged()
            qi.isRight = if (flag.isRight) 1 else 0
            if (flag.isRight && (emc.isAiCourse() || emc.isReplayOrRecordCourse())) {
                binding.tvTest.postDelayed({ finish() }, 3000)
            }
        }
    }

    /**
     * Reads the page source from the intent. Returns true when onCreate should stop here.
     */
    private fun parseIntent(): Boolean {
        // When a url is given, chatId comes from its "mid" query parameter, e.g. "?mid=42" gives
        // "42", and a missing parameter gives an empty string.
        val urlFromIntent = intent.getStringExtra("url")
        url = urlFromIntent
        if (!urlFromIntent.isNullOrEmpty()) {
            val u = url ?: return false
            chatId = Uri.parse(u).getQueryParameter("mid") ?: ""
            // Marks the auto note popup as shown; onDestroy sets it back to false for URL
            // launches.
            AutoNoteHelper.getShownFlag().set(true)
            return false
        }

        val transactionUtil = LargeDataTransactionUtil.getInstance()
        val item = transactionUtil.get(1)
        val model = transactionUtil.get(2)
        // Without a URL both slots must hold the expected types, otherwise the screen closes
        // immediately.
        if (item !is QuestionItem || model !is EnterClassModel) {
            finish()
            return true
        }
        questionItem = item
        enterClassModel = model
        chatId = intent.getStringExtra("chat_id") ?: ""
        // Unsupported question types also close the screen; for double courses isRight is reset to
        // -1 before the page loads.
        if (QuestionType.isSupported(questionItem!!.type)) {
            if (enterClassModel!!.isDoubleCourse()) {
                questionItem!!.isRight = -1
            }
            return false
        }
        finish()
        return true
    }

    private fun updateTabVisibility() {
        val b = binding
        val qi = questionItem
        // The two-tab bar appears only once answers are published; before that a single title view
        // is shown instead.
        if (qi != null && qi.isPublishAnswer) {
            styleTabs(b.tvTest, b.tvRank)
            b.layoutTab.visibility = View.VISIBLE
            b.tvTab.visibility = View.GONE
        } else {
            b.layoutTab.visibility = View.GONE
            b.tvTab.visibility = View.VISIBLE
        }
    }

    private fun loadQuestionPage() {
        // A given url is used as is; otherwise the page URL is built from chatId parsed as a Long
        // and the model's ids, with 0 and an empty token where the model has none.
        val urlString = if (!url.isNullOrEmpty()) {
            url!!
        } else {
            val cId = chatId.toLong()
            val qunId = enterClassModel?.qunId ?: 0L
            val courseId = enterClassModel?.courseId ?: 0L
            val chapterId = enterClassModel?.chapterId ?: 0L
            PathH5Util.getLiveTestUrl(
                cId,
                qunId,
                courseId,
                chapterId,
                enterClassModel?.token ?: "",
                0,
                0L
            )
        }

        // If a fragment with the "question" tag already exists, it is reloaded instead of adding a
        // second one.
        val h5 = getQuestionFragment()
        if (h5 != null) {
            h5.loadUrl(urlString)
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.content_view, H5Fragment.newInstance(urlString, false), "question")
        ft.commit()
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun handleControl(payload: ControlPayload) {
        // forced_leave and end_live are handled before the chat check, so they apply whatever
        // message they refer to; forced_leave closes only when its token equals the class token.
        when (payload.type) {
            "forced_leave" -> {
                if (payload.token == enterClassModel?.token) {
                    finish()
                }
                return
            }

            "end_live" -> {
                finish()
                return
            }
        }
        // Other control types must name this chat: a mid of 42 matches only a chatId of "42".
        if (payload.mid.toString() != chatId) return

        log2sd("onPushControl $payload")
        when (payload.type) {
            "chat_answer" -> {
                log2sd("onPushControl refreshTest chat")
                refreshChatAnswer()
            }

            "publish_answer" -> {
                log2sd("onPushControl refreshTest publish")
                // Marking the answer as published before updateTabVisibility is what makes the tab
                // bar appear.
                questionItem?.isPublishAnswer = true
                refreshPublishAnswer()
                updateTabVisibility()
            }

            else -> {}
        }
    }
}
