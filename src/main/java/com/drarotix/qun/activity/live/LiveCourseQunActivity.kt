/*
 * Hosts a course group screen with tabbed fragments, a top bar and a bottom controller, all
 * sharing one ActivityPageEntity and driven by a presenter. onCreate reads launch data either from
 * a parcelable Input or from separate extras, and closes with a toast when no positive group id
 * results; otherwise it builds the tab manager, the bottom controller and the presenter in that
 * order. Broadcasts and EventBus events then feed back into that shared state by reloading data,
 * updating unread counts, passing send results to the current tab, or finishing the screen. The
 * companion starters fill the extras and call increaseOrder, and the resulting launch order is
 * compared with Quit2Stack thresholds.
 */
package com.drarotix.qun.activity.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseAudioPlayActivity
import com.drarotix.qun.activity.chat.listener.OnChatFragmentCallback
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag
import com.drarotix.qun.activity.live.controller.QunBottomController
import com.drarotix.qun.activity.live.controller.WarnController
import com.drarotix.qun.activity.live.fragment.CourseClassMainFragment
import com.drarotix.qun.activity.live.fragment.CourseForumMainFragment
import com.drarotix.qun.activity.live.fragment.IntroduceFragment
import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.activity.live.fragment.model.SearchFlag
import com.drarotix.qun.activity.live.link.selectlink.SelectLinkDialogFragment
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.model.livedata.SceneTypeLiveData
import com.drarotix.qun.activity.live.presenter.LiveCourseQunPresenter
import com.drarotix.qun.activity.live.widget.QunTopBarLayout
import com.drarotix.qun.activity.qun.CacheMemoryQun
import com.drarotix.qun.activity.qun.fragment.QunInnerSearchFragment
import com.drarotix.qun.activity.qun.listener.IWeiboSendListener
import com.drarotix.qun.activity.qun.view.ReportBar
import com.drarotix.qun.activity.room.live.push.ForcedLeaveFlag
import com.drarotix.qun.activity.weibo.model.EnterCourseAfterBuyFlag
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.QunLabelMgr
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.protocol.ILaunchStack
import com.drarotix.qun.protocol.Quit2Stack
import com.drarotix.qun.protocol.applyLaunchOrient
import com.drarotix.qun.protocol.launchOrder
import com.drarotix.qun.protocol.increaseOrder
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveCourseQunActivity : BaseAudioPlayActivity(), QunInnerSearchFragment.Companion.OnSearchParentListener,
    ReportBar.IGetParam, IntroduceFragment.ICallback, SceneTypeLiveData.IGetLiveData,
    SelectLinkDialogFragment.ICallback, IAssignor, ILaunchStack {
    /**
     * Set only when the screen was started through startWithInput; it is also handed to the bottom
     * controller.
     */
    private var input: Input? = null
    var tabFragmentsManager: TabFragmentsManager? = null
        private set
    private var topBarLayout: QunTopBarLayout? = null
    private var warnController: WarnController? = null
    /**
     * Assigned in initViews, so assignTo, refreshActivity and the chat callback must not run
     * before onCreate has passed the parameter check.
     */
    lateinit var mBottomController: QunBottomController
    private var receiver: MyReceiver? = null
    private var presenter: LiveCourseQunPresenter? = null
    private val pageEntity = ActivityPageEntity()
    /**
     * Starts as false and is exposed to fragments through getSceneTypeLiveData.
     */
    private val sceneTypeLiveData = SceneTypeLiveData().apply { setValue(false) }

    /**
     * Asserts non-null, so it is only valid after initViews has looked up layout_title.
     */
    override val contentView: View
        get() = topBarLayout!!

    /**
     * Prefers the current tab's view, and falls back to frame_main when there is no manager or no
     * current view.
     */
    override val searchBarContainer: View?
        get() {
            tabFragmentsManager?.getCurrentView()?.let {
                return it
            }
            return findViewById(R.id.frame_main)
        }

    override fun onCancelled() {
        tabFragmentsManager?.onCancelled()
    }

    /**
     * Returns true when the launch is unusable, meaning the resolved group id is not positive;
     * onCreate then toasts and finishes. A parcelled Input takes priority and returns early, so
     * is_record_course and jump_tab are not read on that path. For example, Input(qunId = 0, ...)
     * returns true.
     */
    private fun initParams(): Boolean {
        input = intent.getParcelableExtra("input")
        input?.let {
            pageEntity.mQunId = it.qunId
            pageEntity.courseId = it.courseId
            // A class id of zero or less leaves mClassID at its default.
            if (it.classId>0) {
                pageEntity.mClassID = it.classId.toString()
            }
            log2sd("initParams $it ")
            return it.qunId <= 0
        }
        pageEntity.isFromChat = intent.getBooleanExtra("is_chat", false)
        pageEntity.mQunId = intent.getLongExtra("qid", 0)
        // From chat, the "qid" extra carries the class id. The group id is the "id" of the
        // "parent" object in the cached JSON for that class, and the check at the end catches a
        // lookup that yields no positive id.
        if (pageEntity.isFromChat) {
            pageEntity.mClassID = pageEntity.mQunId.toString()
            val parent = SJ.getJSONObject(CacheMemoryQun.getInstance().get(pageEntity.mClassID.toLong()), "parent")
            pageEntity.mQunId = SJ.getLong(parent, "id")
        } else {
            pageEntity.mClassID = intent.getStringExtra("class_id") ?: ""
        }
        pageEntity.isRecord = intent.getBooleanExtra("is_record_course", false)
        pageEntity.courseId = intent.getLongExtra("course_id", 0)
        pageEntity.jumpTab = intent.getStringExtra("jump_tab") ?: ""
        log2sd("initParams $pageEntity ")
        return pageEntity.mQunId <= 0
    }

    /**
     * Listens for two fixed actions plus whatever UnreadMgr adds to the same receiver; onDestroy
     * unregisters it.
     */
    private fun registerMyReceiver() {
        val filter = IntentFilter()
        receiver = MyReceiver()
        filter.addAction(Constants.ACTION_QUN_WEIBO_CHAGNED)
        filter.addAction(Constants.ACTION_REFRESH_DATA)
        UnreadMgr.registerUnreadReceiver(this, receiver)
        registerReceiver(receiver, filter)
    }

    /**
     * The tab manager must exist before the bottom controller, which takes it, and setContentView
     * must already have run so layout_title can be found.
     */
    private fun initViews() {
        tabFragmentsManager = TabFragmentsManager(this, pageEntity, chatFragmentCallback)
        mBottomController = QunBottomController(this, pageEntity, tabFragmentsManager!!, input)
        topBarLayout = findViewById(R.id.layout_title)
    }

    /**
     * Only onLoadMore acts: if the "class" tab can be shown, it shows the action and records
     * "class" as the current tag.
     */
    private val chatFragmentCallback: OnChatFragmentCallback = object : OnChatFragmentCallback {
        override fun onVisibilityChanged(isVisible: Boolean) {}
        override fun onRefresh() {}
        override fun onLoadMore() {
            if (tabFragmentsManager?.showFragment("class") != null) {
                presenter?.setActionVisible(true)
                assignTo("class")
            }
        }
    }

    val clickListener = View.OnClickListener { presenter?.onClick() }

    /**
     * Locks on the activity and writes the tag first, so the bottom controller and the presenter
     * both read the new currentFragmentTag when they refresh.
     */
    @Synchronized
    override fun assignTo(tag: String) {
        pageEntity.currentFragmentTag = tag
        mBottomController.onTagSelected(tag)
        presenter?.refreshUi()
    }

    /**
     * An event id of 0 hides the action; any other id shows it.
     */
    override fun onItemChanged(eventId: Int) {
        presenter?.setActionVisible(eventId != 0)
    }

    /**
     * Position 0 clears the favorite state and every other position sets it.
     */
    override fun onItemSelected(position: Int) {
        topBarLayout!!.setFavoriteState(position != 0)
    }

    private fun refreshActivity() {
        mBottomController.refreshUnread()
    }

    override val activityPage: ActivityPageEntity
        get() = pageEntity
    override val order: Int
        get() = this.launchOrder

    override fun getSceneTypeLiveData(): SceneTypeLiveData {
        return sceneTypeLiveData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards the new configuration to each attached fragment and skips null entries.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentManager = supportFragmentManager
        val fragmentList = fragmentManager.fragments
        for (fragment in fragmentList) {
            fragment?.onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read here as well as in initParams because the orientation has to be fixed before
        // super.onCreate, while the full parameter parsing runs later.
        pageEntity.isFromChat = intent.getBooleanExtra("is_chat", false)
        // 手机版课群聊 固定竖屏
        if (pageEntity.isFromChat) {
            setAlwaysPortraitIfNotTablet()
        }
        applyLaunchOrient()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_course_qun)
        // On an invalid launch it returns before EventBus, the receiver and the presenter are set
        // up, so onDestroy finds them unregistered or null.
        if (initParams()) {
            AppUtils.showShortToastRes(this@LiveCourseQunActivity, R.string.err_data_tip)
            finish()
            return
        }
        initViews()
        EventBusUtils.register(this)
        registerMyReceiver()
        disableAutoFit()
        tabFragmentsManager!!.setTitleView(findViewById(R.id.str_list))
        warnController = WarnController(findViewById(R.id.tv_warn))
        // Built last because it needs both the tab manager and the bottom controller; refreshData
        // starts the first load.
        presenter = LiveCourseQunPresenter(this, pageEntity, tabFragmentsManager!!, mBottomController)
        presenter?.refreshData()
        AudioBackPresenter2.registerActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the duplicate-open guard whichever group this instance showed, so startCourse can
        // open any group again.
        currentQunId = 0
        presenter?.release()
        receiver?.let { unregisterReceiver(it) }
        EventBusUtils.unregister(this)
        AudioBackPresenter2.unregisterActivity(this)
        // Drops the cached course model keyed by this page's course id.
        CourseQunSource.removeModel(pageEntity.courseId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: Quit2Stack) {
        // Finishes only when this screen was launched deeper than the allowed level; for example,
        // order 3 with maxLive 2 finishes, while order 2 stays.
        if (order > flag.maxLive) {
            Quit2Stack.log(" onEvent $order flag.=${flag.maxLive} LiveCourseQunActivity")
            finish()
        }
    }

    /**
     * The tab manager handles the key first, and a true result consumes it before the activity's
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        tabFragmentsManager?.let {
            if (it.dispatchKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNetworkChanged(isConnected: Boolean, isWiFi: Boolean, isMobile: Boolean) {
        super.onNetworkChanged(isConnected, isWiFi, isMobile)
        // The warning view follows connectivity only.
        warnController?.updateVisibility(isConnected)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Refreshes unread badges once creation has completed.
        refreshActivity()
    }

    override fun getParam(): ReportBar.Param {
        return createReportParam()
    }

    /** No class name and no report action: the group screen leaves the report bar hidden. */
    private fun createReportParam() = ReportBar.Param()

    override fun onSelected(list: ArrayList<Long>) {
        tabFragmentsManager?.onSelected(list)
    }

    /**
     * Ignores broadcasts while the app is in the background. A group id match refreshes the forum
     * tab and a class id match refreshes the class tab, and each returns only if that fragment
     * exists. Otherwise the broadcast falls through to unread and send-result handling; for
     * example, mClassID "123" with no class tab still reaches the unread check.
     */
    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AppUtils.isAppBackground()) {
                return
            }
            intent.action?.let { action ->
                // 是否当前群的新鲜事
                val qunId = QunLabelMgr.getQunIdFromAction(intent)
                if (qunId == pageEntity.mQunId) {
                    (tabFragmentsManager?.findFragment("weibo") as CourseForumMainFragment?)?.let {
                        it.refreshContent()
                        presenter?.refreshData()
                        return
                    }
                } else if (T.isNotEmpty(pageEntity.mClassID) && pageEntity.mClassID == qunId.toString()) {
                    (tabFragmentsManager?.findFragment("class") as CourseClassMainFragment?)?.let {
                        it.refreshContent()
                        presenter?.refreshData()
                        return
                    }
                }
                // A positive refresh type means unread counts changed. Failed sends and deletions,
                // and successful sends, are passed on only if the current fragment implements
                // IWeiboSendListener.
                if (UnreadMgr.getRefreshType(intent) > 0) {
                    presenter?.updateUnreadCount()
                    refreshActivity()
                } else if (AutoSend.isSendFailBroadcast(intent) || Constants.ACTION_WEIBO_DELETE == action) {
                    (getCurrentFragment() as? IWeiboSendListener)?.onSendFailed()
                } else if (AutoSend.isSendSuccessBroadcast(intent)) {
                    (getCurrentFragment() as? IWeiboSendListener)?.onSendSuccess()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SearchFlag) {
        presenter?.setProgressVisible(flag.isVisible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatFilterFlag) {
        tabFragmentsManager?.postChatFilter(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: QunChangedFlag) {
        // Only events for this page's group id trigger a reload.
        if (pageEntity.mQunId == flag.qunId) {
            presenter?.refreshData()
        }
    }

    /**
     * 强制退出课群
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ForcedLeaveFlag) {
        log2sd(flag.toString())
        // Posts finish on the decor view with a 500 ms delay instead of finishing at once.
        window.decorView.postDelayed({
            finish()
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EnterCourseAfterBuyFlag) {
        log2sd(flag.toString())
        finish()
    }

    companion object {
        // 防止重复打开同一个群
        private var currentQunId: Long = 0

        /**
         * The "qid" extra here is read back as a class id, because is_chat switches initParams to
         * the chat path; this starter does not check or set currentQunId.
         */
        fun startFromChat(context: Context, qunId: Long) {
            val intent = Intent(context, LiveCourseQunActivity::class.java)
            intent.putExtra("qid", qunId)
                .putExtra("is_chat", true)
            intent.increaseOrder(context)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startCourse(context: Context, qunId: Long, courseId: String?, classId: String?, isRecord: Boolean,
                        jumpTab: String? = null) {
            // Only this starter uses the guard: calling startCourse twice with group 5 opens one
            // screen until onDestroy resets the value.
            if (currentQunId == qunId) return
            currentQunId = qunId
            val intent = Intent(context, LiveCourseQunActivity::class.java)
            intent.putExtras(qunId, courseId, classId, isRecord, jumpTab)
            intent.increaseOrder(context)
            context.startActivity(intent)
        }

        /**
         * Puts the whole Input in a single "input" extra, which initParams reads before any other
         * extra.
         */
        fun startWithInput(context: Context, input: Input) {
            val intent = Intent(context, LiveCourseQunActivity::class.java)
            intent.putExtra("input", input)
            intent.increaseOrder(context)
            context.startActivity(intent)
        }

        /**
         * A non-numeric courseId makes toLong throw; the catch puts only class_id, so initParams
         * later reads course_id as 0. A null classId becomes "0" and a null jumpTab becomes
         * "outline".
         */
        private fun Intent.putExtras(qunId: Long, courseId: String?, classId: String?,
                                     isRecord: Boolean, jumpTab: String?) {
            putExtra("qid", qunId)
            try {
                putExtra("course_id", courseId?.toLong() ?: 0L)
                putExtra("class_id", classId ?: "0")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                putExtra("class_id", classId ?: "0")
            }
            putExtra("is_record_course", isRecord)
            putExtra("jump_tab", jumpTab ?: "outline")
        }

        @Parcelize
        data class Input(val qunId: Long, val courseId: Long, val classId: Long, val showTabs: String?) : Parcelable
    }
}
