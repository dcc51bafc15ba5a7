/*
 * Runs a live lesson room page. On create it parses the class model from the intent and finishes
 * at once if the model is missing or another unfinished, non-resetting page is registered. It then
 * builds views, presenters, fragments and finally the push manager, in an order where later
 * constructors take earlier objects through `!!`. Push messages go to LivePushManager, whose
 * IPushAction callbacks change the live status and start, restart or end playback, while EventBus
 * events on the main thread drive resets, interaction, screen share and handouts. A LiveResetFlag
 * relaunches the room in a new page and finishes this one two seconds later, and uninit and
 * onDestroy reset the shared suppliers this page filled.
 */
package com.drarotix.qun.activity.room.live

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.live.chat.courselink.control.CourseLinkLandscapeButtonControl
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogPresenter
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkListModel
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowPresenter
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowView
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveBoardFragment
import com.drarotix.qun.activity.live.live.LiveCastPresenterImpl
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveInitImpl
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.LiveVideoFragment
import com.drarotix.qun.activity.live.live.NickNameDialog
import com.drarotix.qun.activity.live.live.ViewPagerWorker
import com.drarotix.qun.activity.live.live.board.AddDrawManager
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.live.controller.LiveControllerListener
import com.drarotix.qun.activity.live.live.controller.LiveMediaControllerTouchHelper
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.livedata.LearnDeviceLiveData
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.live.model.IAreaShowSetup
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.live.presenter.InteractPresenterImpl
import com.drarotix.qun.activity.live.live.presenter.OnFragmentVideoListener
import com.drarotix.qun.activity.live.live.presenter.PlayPresenterManager
import com.drarotix.qun.activity.live.live.presenter.VideoPresenterImpl
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.updateLayout
import com.drarotix.qun.activity.room.camera.CapturePresenterImpl
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.StateBarDispatcher
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.ActorListFlag
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.activity.room.interact.screen.ScreenShareUtil
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorListVideoPresenterImpl
import com.drarotix.qun.activity.room.interact.view.CompereBarPresenterImpl
import com.drarotix.qun.activity.room.interact.view.CompereStateBarContract
import com.drarotix.qun.activity.room.interact.view.HandUpContract
import com.drarotix.qun.activity.room.interact.view.HandUpPresenterImpl
import com.drarotix.qun.activity.room.interact.view.HandupViewImpl
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarLandscape
import com.drarotix.qun.activity.room.interact.view.HostStateBarModel
import com.drarotix.qun.activity.room.interact.view.HostStateBarPresenterImpl
import com.drarotix.qun.activity.room.interact.view.MicOnlyViewImpl
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.interact.view.StateBarPresenterImpl
import com.drarotix.qun.activity.room.live.controller.WaitStartFragmentManager
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFlag
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.live.livedata.PausePromptPresenterImpl
import com.drarotix.qun.activity.room.live.livedata.PausePromptViewImpl
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.model.IGetRoomOnlineDataSource
import com.drarotix.qun.activity.room.live.model.LessonPositionReceive
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.live.model.LiveResetFlag
import com.drarotix.qun.activity.room.live.model.MediaPreparedFlag
import com.drarotix.qun.activity.room.live.model.ShareOnlineDataSourceImpl
import com.drarotix.qun.activity.room.live.play.PlayMessenger
import com.drarotix.qun.activity.room.live.play.PlayUtils
import com.drarotix.qun.activity.room.live.play.PlayViewData
import com.drarotix.qun.activity.room.live.play.PlayViewImpl
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.live.push.IPushAction
import com.drarotix.qun.activity.room.live.push.LivePushManager
import com.drarotix.qun.activity.room.live.utils.OrientUtil
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.live.widget.SwitchController
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.note.data.AddNoteHelper
import com.drarotix.qun.activity.room.note.data.IAddNoteHelper
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.permission.QuestHelper
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.activity.room.star.view.LiveMyStarDialog
import com.drarotix.qun.activity.room.subqun.IGetRoomSubQunDataSource
import com.drarotix.qun.activity.room.subqun.RoomSubQunDataSourceImpl
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.databinding.ActivityLiveBinding
import com.drarotix.qun.dialog.IHideProgressAnimation
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.engine.push.PushLoginHelper
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.service.suspend.SuspendUtils
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements many view, callback and data-source interfaces so that the fragments, presenters and
 * controllers it creates can call back into it; most implementations forward to binding views or
 * to the presenters held in the fields below.
 */
class LiveSubActivity : BaseActivity(),
    LiveControllerListener,
    OnChatFragmentInteractionListener,
    OnPushLiveShowListener,
    LiveViewSizePresenter.OnUpdateViewSizeListener,
    LiveVideoFragment.OnListener,
    IGetLiveModel,
    IHandoutPage,
    IKeeper,
    ILiveRoomView,
    LiveRoomContract.IBoardView,
    IContext,
    IChatListener,
    IRiseBarListener,
    IHideProgressAnimation,
    SwitcherContract.ICallBack,
    IAreaShowSetup,
    ActorListEventHandler.IInstance,
    IGetMediaController,
    StateBarContract.IGetInstance,
    ITabContent,
    CourseLinkWindowContract.IGetPresenter,
    CourseLinkDialogContract.IGetPresenter,
    LiveExtensionEnvironment.ICallback,
    IGetFullScreenControl,
    IGetPointsLiveData,
    OnFragmentVideoListener,
    EditNotePresenter.ConfirmClickListener,
    IGetSnapShot,
    LearningPrompter.ILearn,
    IAddNoteHelper,
    LiveSubStudentsFragment.IViewOther,
    IGetRoomSubQunDataSource,
    IGetRoomOnlineDataSource {

    /**
     * Set in onCreate from EnterClassSupplierUtils.maxActiveId() and used as the key for
     * RoomDataSupplier, LessonProgressDataSource, the host bar model and the supplier registration
     * undone in uninit; it stays 0 until onCreate sets it.
     */
    private var sessionId: Int = 0

    /**
     * Created at the end of initFragment; startPush and PreviewHandoutFlag events use it, so they
     * must not arrive before onCreate has passed that step.
     */
    private lateinit var waitStartFragmentManager: WaitStartFragmentManager

    /**
     * Created in initPresenters; whether its repair view is visible decides how onDestroy tears
     * down, whether canInteract passes and whether progress dialogs are held back.
     */
    private var viewerResetter: ViewerResetter? = null
    /**
     * True from startReset until onResetFinished; while true, onBack, push messages,
     * ResetActionFlag and most ActorListFlag events are ignored, and isAlreadyRunning lets a new
     * page take over from this one.
     */
    private var resetting: Boolean = false
    /**
     * Set only when onCreate finds another running page; onDestroy then skips all teardown because
     * this page registered nothing.
     */
    private var rejectedAsDuplicate: Boolean = false
    private var livePushManager: LivePushManager? = null
    private var switchController: SwitchController? = null
    private var stateBarView: StateBarContract.IView? = null
    private var stateBarPresenter: StateBarContract.IPresenter? = null
    private var handUpPresenter: HandUpContract.IPresenter? = null
    private var interactPresenter: LiveRoomContract.IInteractPresenter? = null
    private var actorListVideoPresenter: ActorListVideoContract.IPresenter? = null
    private var courseLinkLandscapeControl: CourseLinkLandscapeButtonControl? = null
    private var chatFragmentListener: OnChatFragmentListener? = null
    private var courseLinkWindowPresenter: CourseLinkWindowContract.IPresenter? = null // 课程连接入口
    private var courseLinkDialogPresenter: CourseLinkDialogContract.IPresenter? = null // 课程连接列表
    private var capturePresenter: CapturePresenterImpl? = null
    /**
     * Built at field initialisation with this page; onCreate sets its chapter id before any view
     * exists.
     */
    private val segmentDataSource: SegmentDataSourceImpl = SegmentDataSourceImpl(this)
    private val shareOnlineDataSource: ShareOnlineDataSourceImpl = ShareOnlineDataSourceImpl(this)
    private lateinit var binding: ActivityLiveBinding
    private var questHelper: QuestHelper? = null
    private var playView: RoomPlayContract.IView? = null
    private var playCallback: RoomPlayContract.ICallback? = null
    private var playPresenter: RoomPlayContract.IPresenter? = null
    private var touchHelper: LiveMediaControllerTouchHelper? = null
    private var videoPresenter: VideoPresenterImpl? = null
    private var stateBarDispatcher: StateBarDispatcher? = null
    /**
     * Its chapterId is set in onCreate; audio notes are added through it directly, video notes
     * after a snapshot.
     */
    private val addNoteHelper = AddNoteHelper(this)
    /**
     * Holds the landscape flag written in onConfigurationChanged; the hand-up presenter receives
     * the same instance.
     */
    private val fullScreenData = FullScreenLiveData()
    private var enterClassModel: EnterClassModel? = null
    private var enterClassBean: EnterClassBean? = null
    private var boardFragmentController: IBoardFragmentController? = null
    private var viewSizePresenter: LiveViewSizePresenter? = null
    private var chatManager: LiveChatManagerBase? = null
    private var questionUtil: LiveQuestionUtil? = null
    private var barrageUtil: LiveBarrageUtil? = null
    private var viewPagerWorker: ViewPagerWorker? = null
    private var landscapeButtonController: LandscapeBottomButtonController? = null
    private var learnDeviceData: LearnDeviceLiveData? = null
    private val courseLinkListModel = CourseLinkListModel()
    private var castPresenter: CastTvContract.ICastPresenter? = null
    private var environment: IEnvironment? = null
    private var pausePromptPresenter: PausePromptContract.IPresenter? = null
    /**
     * Lazy, so ScreenShareUtil is only built when a screen share event, the compere ending an
     * interaction or an activity result first needs it.
     */
    private val screenShareLazy = lazy { ScreenShareUtil(this) }
    /**
     * Its data source hands back this page; onConfigurationChanged, onCreate and onDestroy drive
     * it.
     */
    private val fullScreenControl: FullScreenControl = FullScreenControl(object : FullScreenControl.DataSource {
        override fun getActivity(): BaseActivity {
            return this@LiveSubActivity
        }
    })
    private var hostStateBarView: HostStateBarContract.IView? = null
    private var hostStateBarPresenter: HostStateBarContract.IPresenter? = null
    private var compereStateBarPresenter: CompereStateBarContract.IPresenter? = null
    private var actorListEventHandler: ActorListEventHandler? = null

    /**
     * Given to ViewPagerWorker in initFragment; showStateBars also calls two of its methods
     * directly to show both state bars.
     */
    private val viewPagerCallback = object : ViewPagerWorker.ICallback {
        override fun onStudentsChanged() {
            hostStateBarPresenter?.onHandUpChanged(true) // 显示主持人执行栏
        }

        override fun onChatClosed() {
            viewSizePresenter?.refreshViewSize()
        }

        override fun onInputModeChanged(visible: Boolean) {
            setBarVisible(visible)
        }

        override fun onStudentsUpdated() {
            compereStateBarPresenter?.setBarVisible(true)
        }
    }
    private val subQunDataSource = RoomSubQunDataSourceImpl(this)
    /**
     * Set on the board fragment in initFragment; closing the small board window runs the same path
     * as onBoardToggle(false), and switching puts the board on top.
     */
    private val boardSmallControllerListener = object : SmallWindowController.Listener {
        override fun onClose(context: Context) {
            onBoardToggle(false)
        }

        override fun onSwitch() {
            setBoardTop()
        }
    }

    companion object {

        /**
         * The single registered live page. The weak reference lets a finished page be collected,
         * and both the check-and-set in isAlreadyRunning and the clearing in onDestroy synchronize
         * on this object.
         */
        private val activeActivityRef = AtomicReference<WeakReference<LiveSubActivity>>()

        // 已有未结束且不在重置中的直播页时不再打开新页面
        private fun isAlreadyRunning(activity: LiveSubActivity): Boolean {
            // When the slot is free, or holds a finishing or resetting page, the caller is stored
            // before returning false, so check and registration happen under one lock; a page
            // reset in progress is thus replaced by the new one.
            synchronized(activeActivityRef) {
                val old: LiveSubActivity? = activeActivityRef.get()?.get()
                if (old != null && !old.isFinishing && !old.resetting) {
                    return true
                }
                activeActivityRef.set(WeakReference(activity))
                return false
            }
        }

        /**
         * Packs the model, the reset extras when removePrev is true, the "other" id that
         * ViewPagerWorker later reads (0 by default) and an orientation extra, then starts the
         * page; restart calls this with removePrev set.
         */
        fun startLive(
            activity: BaseActivity,
            model: EnterClassModel,
            removePrev: Boolean = false,
            otherId: Long = 0
        ) {
            val intent = Intent(activity, LiveSubActivity::class.java)
            EnterClassUtil.putModel(intent, model)
            if (removePrev) {
                ViewerResetter.putResetExtras(intent)
            }
            intent.putExtra("other", otherId)
            OrientUtil.putOrientExtra(intent, model)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns false until initViewSize has created the size presenter, so onSwitch then asks for
     * the video on top.
     */
    private fun isVideoTopFor(): Boolean {
        return viewSizePresenter != null && !viewSizePresenter!!.isBoardTop()
    }

    /**
     * Undoes what onCreate registered: bar presenters, the learning prompter, the push listener,
     * the barrage schedule, the push manager, EventBus and the supplier entry for sessionId, then
     * resets the shared draw, switcher and interact state. onDestroy calls it unless the repair
     * view is showing, and restart calls it before launching the new page.
     */
    private fun uninit() {
        viewerResetter?.logStep(" uninit $this ")
        // 后置销毁逻辑 start
        hostStateBarPresenter?.onDestroy()
        (compereStateBarPresenter as CompereBarPresenterImpl?)?.unregister()
        LearningPrompter.unregister(this)
        // Clears the current chapter that onResume sets from the model.
        PushDataMgr.setCurrentChapter(0L, 0L)
        playPresenter?.stop()
        SoftInputUtil.hideSoftInput(this)
        PushDataMgr.removeLiveShowListener(this)
        barrageUtil?.cancelSchedule()
        stateBarPresenter?.unregisterEvents()
        livePushManager?.release()
        EventBusUtils.unregister(this)

        // After this, getModel parses the intent again on its next call.
        enterClassModel = null
        EnterClassSupplierUtils.unregister(sessionId)
        LargeDataTransactionUtil.destroy()
        AddDrawManager.reset()
        SwitcherValues.reset()
        RoomInteractStateSupplier.resetState()
        // 后置销毁逻辑 end
    }

    /**
     * Writes the status into the model and into the shared status LiveData so observers see it,
     * then rebinds the pause prompt to the environment; the model must be non-null.
     */
    private fun setLiveStatus(status: Int) {
        enterClassModel!!.liveStatus = status
        LiveStatusSupplier.statusLiveData.value = status
        updatePausePrompt()
    }

    /**
     * Closing the mic is refused with a toast while LiveStatusSupplier reports started or paused;
     * opening always goes through. When applied, the switcher value, the mic, the switch
     * controller and the media controller are all set to the same state, so open=false during a
     * started lesson changes none of them.
     */
    override fun setMicEnabled(open: Boolean) {
        if (LiveStatusSupplier.isStartedOrPaused() && !open) {
            ToastUtil.show(R.string.cannot_close_mic)
            return
        }
        SwitcherValues.setEnabled(open)
        MicUtils.switchMic(open)
        switchController?.setMicState(open)
        binding.mediaController.setOpenMic(open)
    }

    /**
     * The chat fragment sits at index 1; the course link button and SubmitAnswerSuccessFlag cast
     * the result of index 1 to LiveChatFragment.
     */
    override fun createFragment(index: Int): Fragment? {
        return binding.liveContentLayout.getFragment(index)
    }

    override fun handleSnapShot(flag: Any) {
        playPresenter?.takeSnapShot(flag)
    }

    fun isAlive(): Boolean {
        return !isFinishing
    }

    /**
     * Compares the user's role with 5; updateNoteButton disables the note button for that role.
     */
    private fun isExamineRole(): Boolean {
        return getModel().userBean.role == 5
    }

    /**
     * Used by the cast view's onPausePlay; the player is released after pausing, and the cast
     * view's onResumePlay goes through startPlay again.
     */
    private fun pausePlay() {
        playPresenter!!.pause()
        playPresenter!!.release()
    }

    /**
     * Wall-clock milliseconds since model.startTime, used as the note time; with startTime
     * 1,000,000 and now 1,090,000 it returns 90,000. The model must be non-null.
     */
    private fun getElapsedTime(): Long {
        val currentTime = System.currentTimeMillis()
        val model = enterClassModel!!
        return currentTime - model.startTime
    }

    private fun getScreenShareUtil(): ScreenShareUtil {
        return screenShareLazy.value
    }

    /**
     * The barrage starts over the board layout; setBoardTop and setVideoTop later move it to
     * whichever view is on top.
     */
    private fun initBarrage() {
        val txt = findViewById<TextView>(R.id.barrage_txt)
        barrageUtil = LiveBarrageUtil(binding.layoutBoard, txt)
        barrageUtil!!.showDefaultText(mLava)
    }

    /**
     * Needs the host and compere bar presenters built by initStateBars inside initViews, so
     * onCreate calls it only after initViews and initPresenters.
     */
    private fun initActorListEventHandler() {
        val bean = enterClassBean!!
        actorListEventHandler = ActorListEventHandler(this, bean, hostStateBarPresenter!!, compereStateBarPresenter!!)
    }

    /**
     * The shared state is reset before the observer is attached, so the observer starts from the
     * reset state; the hand-up button is then added as a front view of the size presenter and the
     * channel SDK initialised.
     */
    private fun initInteractState() {
        RoomInteractStateSupplier.resetState()
        RoomInteractStateSupplier.getStateLiveData().observe(
            this
        ) { state: Int? -> onInteractStateChanged(state) }
        viewSizePresenter?.addFrontView(findViewById<View>(R.id.fab_hand_up))
        NeChannelManager.initSdk()
    }

    private fun onInteractStateChanged(state: Int?) {
        // Null states are skipped; every non-null state change hides the chat panel.
        state ?: return
        getEnvironment().hideChatPanel()
    }

    private fun updateLandscapeLayout() {
        // Only in landscape is the pager shown again; onStart calls this on each start.
        if (!isLandScape) return
        binding.liveContentLayout.showPager()
    }

    /**
     * Runs before the layout is inflated, so it touches no binding views. It seeds the status
     * LiveData from the model, resets switcher values and starts loading sub-quns; the load
     * callback uses a null-safe call because viewPagerWorker is only created later in
     * initFragment.
     */
    private fun initLiveData() {
        learnDeviceData = LearnDeviceLiveData()
        val data = LiveStatusSupplier.statusLiveData
        data.value = enterClassModel!!.liveStatus
        SwitcherValues.reset()
        getDataSource().callback = { viewPagerWorker?.updateSubQun() }
        getDataSource().loadSubQuns(enterClassModel!!.qunId, enterClassModel!!.chapterId)
    }

    private fun initPushManager() {
        // Called last in onCreate because the manager takes almost every presenter and controller
        // with `!!`; running it before initHandUp, initStateBars or initFragment would throw a
        // NullPointerException.
        val model = enterClassModel!!
        val liveDeviceData = learnDeviceData!!
        livePushManager = LivePushManager(
            // LivePushManager calls startPush on start_live, pausePush on start_live while paused (the
            // lesson resumes), stopPush on pause_live and resumePush once the leave is confirmed.
            this, model, liveDeviceData, this, object : IPushAction {
                // Removes the waiting screen before setting status 1 and starting playback.
                override fun startPush() {
                    waitStartFragmentManager.release()
                    setLiveStatus(1)
                    startPlay()
                }

                // Ending the lesson sets status 4, hides the actor list and turns sound back on.
                override fun stopPush() {
                    endLesson()
                }

                override fun pausePush() {
                    // Sets status 1 again, restarts playback only when the video switch is on, and
                    // refreshes the hand-up button.
                    setLiveStatus(1)
                    if (isPlayEnabled()) {
                        restartPlay()
                    }
                    handUpPresenter?.refresh()
                }

                override fun resumePush() {
                    // Full screen is toggled off first when it is on, then the page finishes
                    // through the finish override.
                    if (isFullScreen()) {
                        viewSizePresenter?.toggleFullScreen()
                    }
                    finish()
                }
            },
            questionUtil!!,
            chatManager!!,
            playPresenter!!,
            binding.mediaController,
            landscapeButtonController!!,
            castPresenter!!,
            hostStateBarPresenter!!,
            compereStateBarPresenter!!,
            actorListEventHandler!!,
            stateBarPresenter!!, null,
            boardFragmentController,
            binding.liveContentLayout,
            handUpPresenter!!, null
        )

    }

    /**
     * Called from initHandUp once the actor list and hand-up presenters exist; it also needs
     * stateBarPresenter from initPresenters and viewSizePresenter and stateBarDispatcher from
     * earlier steps.
     */
    private fun initPlayPresenter() {
        val callback = object : SmallWindowController.Listener {
            // Switching the small window swaps which of video and board is on top.
            override fun onSwitch() {
                showLiveState(!isVideoTopFor())
            }
        }
        videoPresenter = VideoPresenterImpl(this, false)
        interactPresenter = InteractPresenterImpl(
            this,
            enterClassModel!!,
            stateBarPresenter!!,
            actorListVideoPresenter!!,
            handUpPresenter!!
        ).apply {
            setListener(callback)
        }
        playView = PlayViewImpl(binding.layoutVideo, viewSizePresenter!!)
        playCallback = PlayMessenger(
            this,
            binding.layoutBoard,
            binding.switcherControllerView,
            binding.flMediaController,
            stateBarDispatcher!!,
            binding.mediaController
        )

        // The touch helper exists only for non-master users; for masters it stays null and
        // PlayPresenterManager receives a null interact status listener.
        if (!getModel().isMaster) {
            touchHelper = LiveMediaControllerTouchHelper(object : LiveMediaControllerTouchHelper.DataSource {
                override fun getMediaController(): LiveMediaController? {
                    return binding.mediaController
                }

                override fun getPresenter(): InteractPresenterImpl? {
                    // Returns the interact presenter only when it is an InteractPresenterImpl,
                    // otherwise null, so the helper works with that concrete type alone.
                    val p = interactPresenter
                    return if (p is InteractPresenterImpl) {
                        p
                    } else {
                        null
                    }
                }

            })

        }
        // Combines the view, messenger, video and interact presenters into the single play
        // presenter that the rest of the page drives.
        playPresenter = PlayPresenterManager(
            this,
            PlayViewData(enterClassModel!!),
            this as IAreaShowSetup,
            playView as RoomPlayContract.IView,
            playCallback!!,
            videoPresenter,
            interactPresenter,
            touchHelper?.getInteractStatusListener()
        )

    }

    /**
     * The actor list presenter is created first because initPlayPresenter, called below, takes it;
     * the interact state is set up last, after the play presenter exists.
     */
    private fun initHandUp() {
        actorListVideoPresenter = ActorListVideoPresenterImpl(enterClassModel!!, binding.mediaController)
        binding.mediaController.setPresenter(actorListVideoPresenter!!)
        val view = findViewById<ImageView>(R.id.fab_hand_up)
        val noteButtonView =
            binding.mediaController.findViewById<View>(R.id.note_btn_hor)
        val handupView = HandupViewImpl(view, noteButtonView)
        handUpPresenter = HandUpPresenterImpl(
            this,
            enterClassModel!!,
            fullScreenData,
            handupView,
            object : HandUpContract.ICallback {
                // After a hand-up completes, the state bar switches to the interacting state and
                // shows the requesting view.
                override fun onHandUpFinished() {
                    stateBarPresenter?.setInteractState(true)
                    stateBarPresenter?.showRequesting()
                }
            },
            this
        )
        handupView.setPresenter(handUpPresenter!!)
        initPlayPresenter()
        initInteractState()
    }

    /**
     * Must run after initViews because the state bar view is read from the media controller. It
     * creates the pause prompt, cast presenter, viewerResetter and state bar presenter that
     * initPlayPresenter and initPushManager later take with `!!`; updatePausePrompt does nothing
     * before this point.
     */
    private fun initPresenters() {

        pausePromptPresenter =
            PausePromptPresenterImpl(
                enterClassBean!!,
                PausePromptViewImpl(findViewById<TextView>(R.id.tv_pause_prompt))
            )
        castPresenter =
            LiveCastPresenterImpl(
                this,
                object : CastTvContract.ICastView {
                    override fun onSwitchTop(videoTop: Boolean) {
                        this@LiveSubActivity.showLiveState(videoTop)
                    }

                    override fun setEnableCast(enable: Boolean) {
                        binding.mediaController.setEnableCast(enable)
                    }

                    override fun onResumePlay() {
                        this@LiveSubActivity.startPlay()
                    }

                    override fun onPausePlay() {
                        this@LiveSubActivity.pausePlay()
                    }
                },
                enterClassModel!!
            )

        // The resetter gets the reset progress view and the failed-reset container from the
        // binding.
        viewerResetter =
            ViewerResetter(this, enterClassModel!!, binding.rplReset, binding.rplResetFailed.container)
        stateBarView = binding.mediaController.stateBarController?.stateBar
        val view = binding.mediaController.findViewById<ImageView>(R.id.iv_mic_only)
        val micOnlyView =
            MicOnlyViewImpl(view)
        // Only non-master users get the landscape course link button and the repair listener.
        if (!getModel().isMaster) {
            courseLinkLandscapeControl = CourseLinkLandscapeButtonControl(
                this,
                getModel(),
                binding.mediaController.findViewById<View>(R.id.rl_course_link),
                object : CourseLinkLandscapeButtonControl.ICallback {
                    override fun onClick() {
                        // Opens the course link list in the chat fragment at index 1; nothing
                        // happens when that fragment does not exist.
                        val fragment: LiveChatFragment? = createFragment(1) as LiveChatFragment?
                        fragment?.showCourseLink()
                    }
                })
            // Both forwards go through fragmentListener, which onCreate sets only after
            // initPresenters, so before then they do nothing.
            viewerResetter?.let { resetter ->
                resetter.setRepairListener(object : OnRepairLayoutVisibilityListener {
                    override fun show() {
                        val listener = fragmentListener
                        listener?.getRepairLayoutVisibilityListener()?.show()
                    }

                    override fun hide() {
                        val listener = fragmentListener
                        listener?.getRepairLayoutVisibilityListener()?.hide()
                    }

                })
            }
        }
        // stateBarView must be non-null here, that is, the media controller must have a state bar
        // controller with a state bar.
        stateBarPresenter =
            StateBarPresenterImpl(
                this,
                enterClassModel!!,
                stateBarView!!,
                micOnlyView
            )
        stateBarView!!.setPresenter(stateBarPresenter!!)
        micOnlyView.setPresenter(stateBarPresenter!!)
        // Only non-master users get course link presenters; for masters both getters return null.
        if (!enterClassModel!!.isMaster) {
            val windowPresenter = CourseLinkWindowPresenter(
                this,
                courseLinkListModel,
                this,
                this
            )
            windowPresenter.setOnViewShowListener(object : CourseLinkWindowView.OnViewShowListener {
                override fun onVisibilityChanged(show: Boolean) {
                    // Only when the window becomes visible are the reset layers raised, and only
                    // those already shown.
                    if (show) {
                        // 重置提示层保持在课程连接窗口之上
                        if (binding.rplReset.isShown) {
                            binding.rplReset.bringToFront()
                        }
                        if (binding.rplResetFailed.container.isShown) {
                            binding.rplResetFailed.container.bringToFront()
                        }
                    }
                }
            })
            courseLinkWindowPresenter = windowPresenter
            courseLinkDialogPresenter =
                CourseLinkDialogPresenter(this, courseLinkListModel, enterClassModel!!.chapterId)
        }
    }

    /**
     * Registers this page and sets the current chapter with the online time; uninit unregisters
     * it.
     */
    private fun initLearningPrompter() {
        LearningPrompter.register(this)
        val model = enterClassModel!!
        LearningPrompter.setChapter(
            LearningPrompter.LearnChapterBean(
                model.chapterId,
                model.title,
                model.courseId,
                model.qunId,
                OnlineData.currentTime()
            )
        )
    }

    /**
     * One host bar presenter serves both the portrait bar and the optional landscape bar; both
     * views receive it.
     */
    private fun initStateBars() {
        hostStateBarView = findViewById<View>(R.id.host_bar) as HostStateBarContract.IView?
        val hostStateBarLandscape: HostStateBarLandscape? = findViewById(R.id.host_bar_landscape)
        hostStateBarPresenter = HostStateBarPresenterImpl(
            this,
            HostStateBarModel(sessionId, enterClassBean!!, enterClassModel!!.host),
            hostStateBarView!!,
            hostStateBarLandscape,
            this,
            this
        ).also {
            hostStateBarView!!.setPresenter(it)
            hostStateBarLandscape?.setPresenter(it)
        }
        val compereView = findViewById<View>(R.id.fl_compere_state_bar) as CompereStateBarContract.IView
        compereStateBarPresenter =
            CompereBarPresenterImpl(this, enterClassModel!!, compereView).also { presenter ->
                presenter.callback = (object : CompereStateBarContract.ICallback {
                    // Ends the interaction, turns automatic screen sharing back on and sends a
                    // stop-sharing flag to the screen share helper.
                    override fun onInteractEnded() {
                        interactPresenter?.finishInteract()
                        getScreenShareUtil().setAuto(true)
                        getScreenShareUtil().onEvent(ScreenShareFlag(false))
                    }

                    override fun onMicModeSelected() {
                        onClickCompereInteractInvite()
                    }

                    override fun setCompereState(isCompere: Boolean) {
                        // In landscape the page leaves full screen first; then model, bean and
                        // supplier are updated together through setCompere before the student
                        // compere layout and the compere controls are changed.
                        val compere = isCompere
                        if (this@LiveSubActivity.isLandScape) {
                            this@LiveSubActivity.toggleFullScreen()
                        }
                        this@LiveSubActivity.setCompere(compere)
                        val master = getModel().isMaster
                        // 学员主持人
                        if (!master) {
                            binding.liveContentLayout.setStudentCompere(compere)
                        }
                        if (compere) {
                            binding.mediaController.showCompere()
                        } else {
                            binding.mediaController.hideCompere()
                        }
                        // The content layout's only compere-dependent part, the tab titles, was
                        // rebuilt by setStudentCompere above (masters' titles do not depend on it).
                    }

                    private fun onClickCompereInteractInvite() {
                        // Acts only while this user is compere: the user is added to the student
                        // apply page as a live user with values 12 and 9 and an accepted hand-up,
                        // and the host bar is refreshed with the new list.
                        if (getModel().isCompere) {
                            val roomUser = LiveUserBean(getModel().userBean, 12)
                            roomUser.inviteType = InviteType(getModel().userBean.id.toString(), 9)
                            roomUser.applyProgress.onAcceptHandupSuccess()
                            InteractApplySupplier.getStudentPage().upsertUser(roomUser)
                            hostStateBarPresenter?.onUsersChanged(InteractApplySupplier.getStudentPage().liveUsers)
                        }

                    }

                })
            }
    }

    /**
     * Lays out board, video, content layout and media controller once at creation; landscape
     * button visibility changes call setMediaControlVisibility.
     */
    private fun initViewSize() {
        val presenter = LiveViewSizePresenter(
            this,
            binding.layoutBoard,
            binding.layoutVideo,
            binding.liveContentLayout,
            binding.flMediaController
        )
        landscapeButtonController = LandscapeBottomButtonController(this)
        landscapeButtonController!!.setListener { setMediaControlVisibility() }
        presenter.setBottomButtonController(landscapeButtonController)
        presenter.setViewSizeListener(this)
        presenter.refreshViewSize()
        viewSizePresenter = presenter
    }

    /**
     * Refreshes the pause prompt, sets up the pager in landscape and shows the content layout for
     * the current orientation.
     */
    private fun setMediaControlVisibility() {
        pausePresenter?.refresh()
        if (ScreenSupplier.getScreenParam().isLandscape) {
            binding.liveContentLayout.setupPager(true)
        }
        binding.liveContentLayout.show(ScreenSupplier.getScreenParam().isLandscape)
    }

    /**
     * Runs before initPresenters and initActorListEventHandler, which read the bar presenters
     * built here by initStateBars.
     */
    private fun initViews() {
        binding.liveContentLayout.listeners = (object : LiveContentLayout.IClickListeners {
            override fun onClose() {
                landscapeButtonController?.setBottomVisible(true)
            }

            override fun onClickShow() {
                playPresenter!!.showPlay()
            }
        })
        binding.mediaController.setLiveControllerListener(this)
        initBarrage()
        initStateBars()
        switchController = SwitchController(this, sessionId, this)
        stateBarDispatcher = StateBarDispatcher(binding.switcherControllerView, binding.mediaController)
        initSwitchVisible()
    }

    /**
     * False until initViewSize has run.
     */
    private fun isFullScreen(): Boolean {
        return viewSizePresenter != null && viewSizePresenter!!.isFullScreen
    }

    private fun isVideoHidden(): Boolean {
        return binding.layoutVideo.visibility != View.VISIBLE
    }

    /**
     * Rebinds the pause prompt, restarts the lesson view, schedules the barrage only when screen
     * recording is not allowed, starts the player and refreshes sizes.
     */
    private fun startPlay() {
        updatePausePrompt()
        binding.mediaController.restartLesson()
        if (!enterClassModel!!.isAllowRecordScreen) {
            barrageUtil!!.scheduleBarrage()
        }
        playPresenter!!.start()
        viewSizePresenter?.refreshViewSize()
    }

    private fun showNickNameDialog() {
        // newInstance may return null, in which case no dialog is shown and no listener set.
        val dialog = NickNameDialog.newInstance(enterClassModel!!.qunId)
        dialog?.setOnSuccessListener { name: String -> onNickNameSet(name) }
        dialog?.show(supportFragmentManager, "")
    }

    /**
     * Adds the board fragment under the tag "broad", then builds the chat manager, the view pager
     * worker with the "other" extra (0 when absent) and the waiting screen manager over the media
     * controller.
     */
    private fun initFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        boardFragmentController = LiveBoardFragment.newInstance().apply {
            setListener(boardSmallControllerListener)
            ft.add(R.id.layout_board, this, "broad")
        }
        ft.commit()
        chatManager = LiveChatManagerBase.create(object : LiveChatManagerBase.ILiveChatManagerDataSource {
            override fun getContext(): Context {
                return this@LiveSubActivity
            }

            override fun getModel(): EnterClassModel {
                return this@LiveSubActivity.getModel()
            }
        })

        viewPagerWorker = ViewPagerWorker(
            binding.liveContentLayout,
            enterClassModel!!,
            chatManager!!,
            viewPagerCallback,
            intent.getLongExtra("other", 0L)
        )
        viewPagerWorker!!.init()
        waitStartFragmentManager = WaitStartFragmentManager(
            sessionId,
            findViewById<View>(R.id.layout_over_media_controller) as FrameLayout,
            this, this
        )

    }

    /**
     * Called when the video fragment is shown. Video-only lessons hide the board; the device
     * LiveData is set to the inverse of isOpenVideo; a capture presenter is created only when
     * capture is allowed.
     */
    private fun initPlayState() {
        ActorVideoDataSource.reset(enterClassModel!!)
        if (LearnMethod.isVideoOnly(enterClassModel!!)) {
            binding.layoutBoard.visibility = View.GONE
        }
        learnDeviceData!!.value = !enterClassModel!!.isOpenVideo
        updatePausePrompt()
        val model = enterClassModel
        if (model != null) {
            if (model.isAllowCapture) {
                capturePresenter = CapturePresenterImpl(
                    this,
                    R.id.layout_capture,
                    binding.mediaController,
                    LearnMethod.isVideoOnly(enterClassModel!!)
                )
            }
        }
    }

    private fun onNickNameSet(name: String) {
        // Stores the entered name as nickname, then builds the short display name from nickname,
        // nick and account for the user's icon.
        enterClassModel!!.userBean.nickname = name
        val nickname = enterClassModel!!.userBean.nickname
        val nick = enterClassModel!!.userBean.nick
        val displayName = DisplayNameUtil.getShortDisplayName(null, nickname, nick, enterClassModel!!.userBean.account)
        MyIconManager.updateIcon(this, displayName)
    }

    private fun restartPlay() {
        startPlay()
    }

    /**
     * Status 4 is set before the actor list is hidden and sound is turned on.
     */
    private fun endLesson() {
        setLiveStatus(4)
        binding.mediaController.setActorListVisible(false)
        onSoundToggle(true)
    }

    /**
     * Reports success to the resetter and clears the resetting flag, which lets back, push
     * messages and new reset requests through again.
     */
    private fun onResetFinished() {
        viewerResetter?.onSuccess()
        resetting = false
    }

    /**
     * uninit runs first, then the new page is launched with reset extras, and this page is
     * finished 2000 ms later through superFinish, which skips the chat clearing in the finish
     * override.
     */
    private fun restart(model: EnterClassModel) {
        uninit()
        startLive(this, model, true, 0L)
        binding.root.postDelayed({ finishAfterRestart() }, 2000L)
    }

    private fun finishAfterRestart() {
        viewerResetter?.logStep(" rerun $this ")
        superFinish()
    }

    private fun showResetConfirmDialog() {
        // The interaction message is chosen when the interact state is active and this session is
        // not the major speaker; otherwise the plain reset message. Cancel does nothing and OK
        // starts the reset.
        val builder = MyAlertDialog.Builder(this).apply {
            this.setMessage(
                if (RoomInteractStateSupplier.isActiveState() && !MajorDeviceSupplier.isMajorSpeaker(sessionId)) R.string.room_reset_confirm_interact else R.string.room_reset_confirm
            )
            this.setNegativeButton(R.string.str_cancel, null)
            this.setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
                startReset()
            }

        }
        builder.create().show()
    }

    /**
     * While an interaction is active the player keeps running and only progress is shown;
     * otherwise the player is stopped first. The actor list handler is disabled in both cases.
     */
    private fun startReset() {
        resetting = true
        actorListEventHandler?.setEnabled(false)
        if (RoomInteractStateSupplier.isActiveState()) {
            viewerResetter?.onProgress()
        } else {
            playPresenter?.stop()
            viewerResetter?.onProgress()
        }
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    /**
     * Masters see their cached account star value; other users see the chapter star value, or 0
     * when the model has no star info.
     */
    override fun onStar() {
        val model = enterClassModel ?: return
        val starValue = if (model.isMaster) {
            CacheMyAccountInfo.getStarValue(this)
        } else {
            (model.starInfo?.chapterStarValue ?: 0)
        }
        LiveMyStarDialog.newInstance(starValue, model.isMaster)
            .show(supportFragmentManager, "MyStar")
    }

    /**
     * Returns false only when the repair view is not visible and the user is master (with a model
     * present) or compere; with the repair view visible it always returns true.
     */
    override fun canInteract(): Boolean {
        val resetter = viewerResetter
        if (resetter == null || !resetter.isRepairVisible()) {
            val model = enterClassModel
            if (model != null && model.isMaster || RoomCompereSupplier.isCompere) {
                return false
            }
        }
        return true
    }

    /**
     * Logs the exam URL, then shows the exam, passing along whether it came from a push.
     */
    override fun onExamReceived(data: ChatExamData) {
        log2sd("onClickExamCard ${data.examUrl}")
        questionUtil!!.showExam(data, data.fromPush)
    }

    override fun getLearnDeviceLiveData(): LearnDeviceLiveData {
        return learnDeviceData!!
    }

    override fun getCourseLinkDialogPresenter(): CourseLinkDialogContract.IPresenter? {
        return courseLinkDialogPresenter
    }

    fun updateStateBar() {
        binding.mediaController.stateBarController?.updateConnectingView()
    }

    override fun getFullScreenControl(): FullScreenControl {
        return fullScreenControl
    }

    override val contentLayout: LiveContentLayout
        get() {
        return binding.liveContentLayout
    }

    /**
     * Only in portrait: opening the input to the left hides the tab bar and closing shows it
     * again.
     */
    override fun onInputToggled(spreadLeft: Boolean) {
        if (!ScreenSupplier.getScreenParam().isLandscape) {
            setBarVisible(!spreadLeft)
        }
    }

    private fun setBarVisible(visible: Boolean) {
        binding.liveContentLayout.setBarVisibility(visible)
    }

    override fun getSegmentDataSource(): SegmentDataSourceImpl {
        return segmentDataSource
    }

    override val bottomButtonController: LandscapeBottomButtonController?
        get() {
        return landscapeButtonController
    }

    override val liveMediaController: LiveMediaController
        get() {
        return binding.mediaController
    }

    override val pausePresenter: PausePromptContract.IPresenter?
        get() {
        return pausePromptPresenter
    }

    override fun onBoardToggle(isOpen: Boolean) {
        // Opening shows the board and media controller, hides the switcher and moves the state bar
        // to its parent, then puts the board on top when the video layout is hidden and the video
        // otherwise. Closing hides the board; if video is visible and the lesson has started, a
        // hidden video layout brings back the switcher with the state bar, otherwise video goes on
        // top. The size presenter and media controller learn the new state either way.
        log2sd("openBoard $isOpen")
        if (isOpen) {
            binding.switcherControllerView.visibility = View.GONE
            stateBarDispatcher?.moveToParent()
            binding.flMediaController.visibility = View.VISIBLE
            binding.layoutBoard.visibility = View.VISIBLE
            if (isVideoHidden()) {
                setBoardTop()
            } else {
                setVideoTop()
            }
        } else {
            binding.layoutBoard.visibility = View.GONE
            if (viewSizePresenter != null && viewSizePresenter!!.isVideoVisible()) {
                if (LiveStatusSupplier.isLiveStarted()) {
                    if (isVideoHidden()) {
                        binding.switcherControllerView.visibility = View.VISIBLE
                        stateBarDispatcher?.moveToContainer()
                        binding.flMediaController.visibility = View.GONE
                    } else {
                        setVideoTop()
                    }
                }
            }
        }
        if (viewSizePresenter != null) {
            viewSizePresenter!!.setOpenBoard(isOpen)
        }
        binding.mediaController.setOpenBoard(isOpen)
    }

    override val actorListPresenter: ActorListVideoContract.IPresenter?
        get() {
        return actorListVideoPresenter
    }

    override fun getDataSource(): RoomSubQunDataSourceImpl {
        return subQunDataSource
    }

    /**
     * Resets the interact presenter and hides the actor list.
     */
    fun resetInteract() {
        interactPresenter?.reset()
        binding.mediaController.setActorListVisible(false)
    }

    fun isVideoVisible(): Boolean {
        return viewSizePresenter != null && viewSizePresenter!!.isVideoVisible()
    }

    fun showStateBars() {
        viewPagerCallback.onStudentsChanged()
        viewPagerCallback.onStudentsUpdated()
    }

    override fun getPlayController(): IMediaController? {
        return videoPresenter?.getMediaController()
    }

    override fun getCastStateLiveData(): CastStateLiveData {
        return CastStateLiveData
    }

    override fun getBaseActivity(): BaseActivity {
        return this
    }

    /**
     * Logs only when the repair view is visible and always clears chat before finishing;
     * superFinish bypasses this override.
     */
    override fun finish() {
        if (viewerResetter != null) {
            if (viewerResetter!!.isRepairVisible()) {
                viewerResetter!!.logStep("finish $this ")
            }
        }
        binding.liveContentLayout.clearChat()
        super.finish()
    }

    /**
     * Synchronized and lazy: a null model is parsed again from the intent. If parsing fails, a new
     * empty EnterClassModel is returned without being stored, so each call gets a different empty
     * model.
     */
    @Synchronized
    override fun getModel(): EnterClassModel {
        if (enterClassModel == null) {
            enterClassModel = EnterClassUtil.parseModel(intent)
        }
        return enterClassModel ?: EnterClassModel()
    }

    override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? {
        return courseLinkWindowPresenter
    }

    override fun getFullScreenLiveData(): FullScreenLiveData {
        return fullScreenData
    }

    fun isPlayEnabled(): Boolean {
        return binding.mediaController.isVideoOn
    }

    /**
     * Ignored once the page is finishing or destroyed; otherwise shows the network tip, handles
     * NetStateBad(2) directly and starts the player again.
     */
    override fun onReconnect() {
        if (isFinishing || isDestroyed) return
        ToastUtil.show(R.string.net_status_tip)
        onEvent(NetStateBad(2))
        playPresenter!!.start()
    }

    override fun getAddNoteHelper(): AddNoteHelper {
        return addNoteHelper
    }

    override fun onConfirm(edit: EditPoint): Boolean {
        // Returns false when there is no worker or no note fragment.
        return viewPagerWorker?.findNoteFragment()?.onConfirm(edit) == true
    }

    override fun log2sd(str: String) {
        super.log2sd(str)
        Log.d("LiveActivity", str)
    }

    /**
     * Needs a live scene from the supplier; its start time is set to 0 before the state bars are
     * refreshed and the actor list hidden.
     */
    override fun notifyClose() {
        val data = RoomInteractSupplier.getLiveScene()!!
        data.startTime = 0
        actorListEventHandler?.refreshStateBars()
        binding.mediaController.setActorListVisible(false)
    }

    /**
     * Audio live adds a note directly at the elapsed time; video asks the player for a snapshot
     * tagged with that time, which the snapshot listener adds as a note (a Long tag).
     */
    fun onClickAddNote() {
        // The time is first offered to addNote; a true result ends the click. getElapsedTime is
        // read again for the note itself, so the two times can differ by a few milliseconds.
        if (addNote(getElapsedTime())) {
            return
        }
        if (getModel().isAudioLive()) {
            addNoteHelper.addNote(AddNoteFlag(getElapsedTime(), "", ""))
        } else {
            playPresenter?.takeSnapShot(getElapsedTime())
        }
    }

    /**
     * Notes are disabled only for the role checked in isExamineRole.
     */
    fun updateNoteButton() {
        binding.mediaController.setNoteEnable(!isExamineRole())
    }

    override fun getStateBarPresenter(): StateBarContract.IPresenter? {
        return stateBarPresenter
    }

    override fun getEventHandler(): ActorListEventHandler? {
        return actorListEventHandler
    }

    override val fragmentListener: OnChatFragmentListener?
        get() {
        return chatFragmentListener
    }

    override fun onChatAreaChanged(boardArea: Rect) {
        // Passes the top and bottom of the chat area so the size presenter can move the input
        // field.
        if (viewSizePresenter != null) {
            viewSizePresenter!!.onMoveInputEditText(boardArea.top, boardArea.bottom)
        }
    }

    override fun onHandoutShown(shown: Handout?) {
        // Null is ignored, and so is a handout with the same id as the current one; otherwise it
        // becomes current and its first slice is shown.
        val handout = shown ?: return
        val dataHandOut = RoomBoardSupplier.getHandout()
        if ((dataHandOut != null) && (handout.id == dataHandOut.id)) {
            return
        }
        RoomBoardSupplier.setHandout(handout)
        showFirstSlice()
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {

        // Both the channel manager and the screen share helper see every result, since each checks
        // its own request codes.
        super.onActivityResult(reqCode, resCode, data)
        NeChannelManager.onActivityResult(this, reqCode, resCode, data)
        getScreenShareUtil().onActivityResult(reqCode, resCode, data)
    }

    override fun onBack() {
        // Checks run in order: a reset or a visible chat swallows back; the soft keyboard is
        // hidden; full screen outside a live classroom only leaves full screen; then the host bar,
        // the play presenter and the two cast presenters each may consume it, and only if none
        // does is the page's back action run.
        if (resetting) return
        if (binding.liveContentLayout.isChatShowing()) {
            return
        }
        if (SoftInputUtil.isSoftInputShown(this)) {
            SoftInputUtil.hideSoftInput(this)
        }
        if (isFullScreen() && !getModel().isLiveClassroom()) {
            toggleFullScreen()
            return
        }
        if (hostStateBarPresenter!!.onBack()) return
        if (!(playPresenter!!.onBack() || binding.mediaController.castPresenter.onBack() || castPresenter!!.onBack())) super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Routes the system back press through onBack so all its checks apply.
        onBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The landscape flag is pushed to full screen control, the screen parameters and the full
        // screen LiveData before the presenters, layouts and controllers are notified.
        // compereStateBarPresenter and playPresenter are taken with `!!`, so this needs onCreate
        // to have completed.
        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape)
        ScreenSupplier.getScreenParam().isLandscape = isLandScape
        getFullScreenLiveData().value = isLandScape
        viewSizePresenter?.onConfigChanged(newConfig)
        compereStateBarPresenter!!.onConfigurationChanged(newConfig)
        hostStateBarPresenter?.onConfigurationChanged(newConfig)
        interactPresenter?.onConfigurationChanged(newConfig)
        binding.mediaController.onFullScreenChanged(isLandScape)
        binding.liveContentLayout.dispatchConfigurationChanged(newConfig)
        enterClassModel?.let { binding.liveContentLayout.updateLayout(isLandScape, it) }
        playPresenter!!.onConfigurationChanged(newConfig)
        courseLinkLandscapeControl?.onConfigurationChanged(newConfig)
        getCourseLinkWindowPresenter()?.let {
            it.onConfigurationChanged(newConfig)
        }
        refreshLayout()
        capturePresenter?.onConfigurationChanged(newConfig)
        updatePausePrompt()
        val presenter = pausePresenter ?: return
        presenter.onScreenChanged(isLandScape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fixed orientation is applied before super.onCreate.
        forbidTreeAudioFloatLayout = true
        with(OrientUtil) { applyFixedOrientation() }
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        setSecure()
        // Read before the model is parsed; every supplier call below uses this id.
        sessionId = EnterClassSupplierUtils.maxActiveId()
        enterClassModel = EnterClassUtil.parseModel(intent)
        // Without a model the page finishes through superFinish, so the finish override never
        // touches the still uninflated binding.
        if (enterClassModel == null) {
            log2sd(" onCreate: model is null")
            superFinish()
            return
        }
        // A duplicate page finishes before registering anything; rejectedAsDuplicate tells
        // onDestroy to skip teardown.
        if (isAlreadyRunning(this)) {
            rejectedAsDuplicate = true
            superFinish()
            return
        }
        // Chat is allowed unless hasForbidSpeech equals 1.
        val chatEnable = enterClassModel!!.hasForbidSpeech != 1
        RoomChatSetSupplier.isAllowChat = chatEnable
        enterClassBean = EnterClassBean(enterClassModel!!)
        RoomDataSupplier.putModel(sessionId, enterClassModel!!)
        getSegmentDataSource().setChapterId(enterClassModel!!.chapterId)
        addNoteHelper.chapterId = enterClassModel!!.chapterId
        // The environment exists before any step that calls getEnvironment, such as
        // updatePausePrompt.
        environment = LiveExtensionEnvironment(this)
        log2sd(" onCreate: model.live_status=" + enterClassModel!!.liveStatus)
        initLiveData()
        // Everything above runs without binding; everything below may use it.
        binding = ActivityLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBusUtils.register(this)
        initViews()
        initPresenters()
        initActorListEventHandler()
        initFragment()
        questionUtil = LiveQuestionUtil(this, getModel())
        questionUtil!!.onProgress(1)
        initViewSize()
        initHandUp()
        PushDataMgr.addLiveShowListener(this)
        receiverNetwork()
        disableAutoFit()
        checkNickName()
        initLearningPrompter()
        updateLandscape()
        // Set after initPresenters, so the repair listener forwards do nothing until this line
        // runs.
        chatFragmentListener = OnChatFragmentListenerImpl(this)
        forbidOtherAudioPlaying()
        initPushManager()
        // When the page starts outside portrait, full screen is switched on straight away.
        if (!ScreenUtils.isPortrait(this)) fullScreenControl.setFullScreen(this, true)
    }

    override fun onDestroy() {
        // The step is only logged when the resetter exists.
        viewerResetter?.logStep("onDestroy $this ")
        // A page rejected as a duplicate set up nothing, and the shared state belongs to the
        // running page.
        if (rejectedAsDuplicate) {
            super.onDestroy()
            return
        }
        // While the repair view is visible only EventBus is unregistered; the room is not left and
        // uninit does not run. Otherwise the page leaves the last channel room and the class, runs
        // uninit and releases the channel.
        if ((viewerResetter != null) && viewerResetter!!.isRepairVisible()) {
            EventBusUtils.unregister(this)
        } else {
            NeChannelManager.leaveLastRoom()
            leaveClass(enterClassModel)
            uninit()
            NeChannelManager.release3()
        }
        // Runs on both branches above, as do the course link clearing and the pending log report.
        LessonProgressDataSource.remove(sessionId)
        CourseLinkSource.clear()
        // Pending logs are reported through the top activity, only when it is a BaseActivity.
        val activity = mLava.getTopActivity() as? BaseActivity
        if (activity != null) {
            NeLogReporter.reportPending(activity)
        }
        viewPagerWorker?.release()
        viewPagerWorker = null
        getFullScreenControl().release()
        super.onDestroy()
        // The slot is cleared only while it still holds this page, so a newer page that replaced
        // this one during a reset keeps it.
        synchronized(activeActivityRef) {
            if (activeActivityRef.get()?.get() === this) {
                activeActivityRef.set(null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ignore: PushLoginHelper.LogoutFlag) {
        playPresenter?.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NetStateBad) {
        log2sd("onEvent NetStateBad isBad=${flag.hasExtra()}")
        onNetStateBad(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PreviewHandoutFlag) {
        if (flag.isStart) {
            waitStartFragmentManager.resumeFromHandout()
        } else {
            waitStartFragmentManager.hideAndDetachPreview()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(user: RoomUser) {
        if (!user.action) {
            actorListEventHandler?.removeByNeAccount(user.account)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ignore: ChangeMicConnectingFlag) {
        actorListVideoPresenter?.updateVideo(isLandScape)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ActorListFlag) {
        if (resetting) {
            if (flag.action == 3) {
                viewerResetter?.onTeacherLeave()
            }
            return
        }
        val type = flag.action
        if (type == 2) {
            if ((viewerResetter != null) && viewerResetter!!.isRepairVisible()) {
                onResetFinished()
            }
            SwitcherValues.reset()
            setMicEnabled(true)
            onSoundToggle(true)
        } else if (type == 3) {
            actorListEventHandler?.requestInteractStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MarkReadFlag) {
        showExamInChat(flag.exam)
        showPractiseCardsInChat(flag.exam)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonStartFlag) {
        viewerResetter?.logStep("LessonStartFlag $flag")
        if (flag.isSuccess) {
            onResetFinished()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LessonPositionReceive) {
        event.isValid = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MediaPreparedFlag) {
        viewerResetter?.logStep("MediaPreparedFlag $flag")
        if (MajorDeviceSupplier.isMajorSpeaker(sessionId)) {
            val model = enterClassModel
            if (model == null || model.isAudioLive()) {
                return
            }
        }
        if (flag.isPrepared) {
            onResetFinished()
        } else {
            viewerResetter?.onCheckFailed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ScreenShareFlag) {
        getScreenShareUtil().onEvent(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveResetFlag) {
        if (sessionId != flag.dataId) {
            EnterClassSupplierUtils.unregister(sessionId)
        }
        val oldModel = enterClassModel
        val newModel = RoomDataSupplier.getModel(flag.dataId)
        if (newModel != null) {
            restart(newModel)
        }
        oldModel?.token = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ignore: JumpFlag) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SubmitAnswerSuccessFlag) {
        val fragment = createFragment(1)
        if (fragment is LiveChatFragment) {
            fragment.onEvent(flag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ResetActionFlag) {
        if (resetting || (flag.activity != this)) return
        if (!NetworkStateUtils.isConnected(this)) {
            ToastUtil.show(R.string.repair_network)
        } else {
            val model = enterClassModel
            val isDeviceDetectSupplier =
                MajorDeviceSupplier.isMajorSpeaker(sessionId) && model != null && model.isAudioLive() && LiveStatusSupplier.isLiveStarted()
            if (RoomInteractStateSupplier.isActiveState() || isDeviceDetectSupplier) {
                showResetConfirmDialog()
                flag.view.isEnabled = true
            } else {
                startReset()
            }
        }
    }

    override fun onNetworkChanged(connect: Boolean, changed: Boolean, wifi: Boolean) {
        // The player restarts if needed, then NetStateBad is handled with 0 when connected and 2
        // when not, the same 2 that onReconnect uses.
        super.onNetworkChanged(connect, changed, wifi)
        playPresenter!!.restartIfNeeded(connect)
        onEvent(NetStateBad(if (connect) 0 else 2))
    }

    override fun onPause() {
        super.onPause()
        BaseActivityUtils.onActivityPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go to the suspend helper and the QuestHelper, then the hand-up button
        // is refreshed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SuspendUtils.handlePermissionResult(this, requestCode, grantResults)
        questHelper?.onRequestPermissionsResult(requestCode, grantResults)
        handUpPresenter?.refresh()
    }

    override fun onResume() {
        // Marks the chapter as current for push handling, clears notifications and course link
        // data, and leaves suspend mode.
        super.onResume()
        val model = enterClassModel
        if (model != null) {
            PushDataMgr.setCurrentChapter(model.qunId, model.chapterId)
        }
        AppUtils.clearNotification()
        CourseLinkSource.clear()
        SuspendUtils.exitSuspend()
    }

    /**
     * Registers this page with the audio back presenter and hides its float view.
     */
    override fun onResume4FloatLayout() {
        AudioBackPresenter2.registerActivity(this)
        AudioBackPresenter2.hideFloatView(this)
    }

    override fun onStart() {
        // A new QuestHelper is made on every start and requests permissions each time, with the
        // major speaker flag for this session.
        super.onStart()
        questHelper = QuestHelper(this, getModel(), MajorDeviceSupplier.isMajorSpeaker(sessionId)).apply { requestPermissions() }
        updateLandscapeLayout()
    }

    override fun onStop() {
        // Saves the switcher state from the media controller on every stop when a model exists.
        super.onStop()
        val model = enterClassModel
        if (model != null) {
            LiveInitImpl(this, model).saveSwitcherState(liveMediaController)
        }
    }

    fun showFirstSlice() {
        // Acts only when the current handout has a non-empty slice list; the first slice is shown
        // before the handout view.
        val handout = RoomBoardSupplier.getHandout()
        if ((handout != null) && (handout.list != null)) {
            val slice = RoomBoardSupplier.getHandout()!!.list
            if ((slice != null) && (slice.size > 0)) {
                onSliceShown(RoomBoardSupplier.getHandout()!!.list!![0])
                binding.mediaController.showHandout()
            }
        }
    }

    /**
     * The size presenter toggles first; the media controller, the orientation and the screen
     * parameters then read the new isFullScreen value, and the barrage is rescheduled.
     */
    fun toggleFullScreen() {
        viewSizePresenter?.toggleFullScreen()
        binding.mediaController.setFullScreen(isFullScreen())
        barrageUtil?.scheduleBarrage()
        setOrient(isFullScreen())
        ScreenSupplier.getScreenParam().isLandscape = isFullScreen()
    }

    /**
     * Set in onCreate; calling it earlier throws.
     */
    override fun getEnvironment(): IEnvironment {
        return environment!!
    }

    /**
     * Mutes when open is false, then updates both controllers to match.
     */
    override fun onSoundToggle(open: Boolean) {
        PlayUtils.setMute(!open)
        switchController?.setSoundState(open)
        binding.mediaController.setOpenSound(open)
    }

    override fun onPushMessage(raw: String, json: JSONObject) {
        // Push messages are dropped while resetting or finishing; the rest go to the push manager.
        if (resetting) {
            return
        }
        if (isFinishing) return
        livePushManager?.onPush(raw, json)
    }

    /**
     * Also reached through onViewReady. It attaches the video view, sets up play state, starts
     * playback by role, refreshes cast state and processes star entry when the model has star
     * info.
     */
    override fun onVideoFragmentShown() {
        log2sd("onVideoFragmentCreated")
        binding.mediaController.setVideoView(PlayUtils.findVideoView(binding.layoutVideo))
        initPlayState()
        playPresenter!!.startPlayByRole()
        castPresenter!!.refreshCastState()
        enterClassModel?.let { model ->
            model.starInfo?.let {
                ApiStarUtils.processEnter(this, enterClassBean!!, it)
            }

        }
        // Mute follows the switcher's live value before the switchers are initialised.
        val isSoundOpen = SwitcherValues.isLiveOn()
        PlayUtils.setMute(!isSoundOpen)
        LiveInitImpl(this, enterClassModel!!).initSwitchers(liveMediaController, this)
    }

    override fun onSliceShown(shown: Slice?) {
        // Null is ignored; otherwise the slice becomes current and the board shows it.
        val slice = shown ?: return
        RoomBoardSupplier.setCurrentSlice(slice)
        boardFragmentController?.showSlice(slice)
    }

    override fun onMoreToggle(open: Boolean) {
        // Logs the requested video state and passes it to the play presenter.
        log2sd("openVideo $open")
        playPresenter?.setVideoOpen(open)
    }

    /**
     * The controller shows its camera button only in the major video room (MajorInitImpl; this
     * room's LiveInitImpl hides it), so nothing here acts on it.
     */
    override fun onCameraToggle(open: Boolean) {
    }

    override fun onViewReady() = onVideoFragmentShown()

    /**
     * The live board asks for a refresh once a lesson is on; the board controller lays it out again.
     */
    override fun refreshBoard() {
        boardFragmentController?.refreshLayout()
    }

    /**
     * The rise bar has collapsed by itself (LiveRiseBar hides its controls); the room keeps its
     * state, as in MajorVideoActivity.
     */
    override fun onTimeout() {
    }

    /**
     * The controller's close-all button goes to the rise bar, as MajorVideoActivity's top bar passes it.
     */
    override fun onCloseAll() = onTimeout()

    /**
     * Refreshes the capture view in the media controller.
     */
    override fun onRefresh() {
        binding.mediaController.refreshCapture()
    }

    /**
     * The area counts as showing exactly when the media controller's video is on.
     */
    override fun isAreaShowing(): Boolean = binding.mediaController.isVideoOn

    /**
     * A teacher's invite from the sub-class students page: the host bar shows the apply list again,
     * as after the compere's own invite.
     */
    override fun onInviteRefresh() {
        hostStateBarPresenter?.onUsersChanged(InteractApplySupplier.getStudentPage().liveUsers)
    }

    /**
     * True puts the video on top, false the board.
     */
    override fun showLiveState(videoTop: Boolean) {
        if (videoTop) {
            setVideoTop()
        } else {
            setBoardTop()
        }
    }

    /**
     * Moves the barrage onto the board, hides the player's float window and shows the board's.
     */
    private fun setBoardTop() {
        log2sd("setBoardTop ")
        viewSizePresenter?.setBoardTop()
        barrageUtil!!.setView(binding.layoutBoard)
        playPresenter!!.setFloatVisible(false)
        boardFragmentController?.setFloatVisible(true)
        binding.mediaController.setIsVideoTop(false)
    }

    /**
     * Does nothing when the model is missing or the lesson is audio live, so such lessons keep the
     * board on top.
     */
    private fun setVideoTop() {
        log2sd("setVideoTop")
        val model = enterClassModel
        if (model != null && !model.isAudioLive()) {
            viewSizePresenter?.setVideoTop()
            barrageUtil!!.setView(binding.layoutVideo)
            playPresenter?.setFloatVisible(true)
            boardFragmentController?.setFloatVisible(false)
            binding.mediaController.setIsVideoTop(true)
        }
    }

    /**
     * Keeps the model, the bean and the shared supplier in step.
     */
    private fun setCompere(isCompere: Boolean) {
        enterClassModel!!.isCompere = isCompere
        enterClassBean!!.isCompere = isCompere
        RoomCompereSupplier.isCompere = isCompere
    }

    /**
     * Board and video switches start visible; an audio live lesson hides the video switches,
     * otherwise a lesson without a handout hides the board switches. The mic switch is always
     * hidden here.
     */
    private fun initSwitchVisible() {
        binding.mediaController.openBoardVisible = true
        binding.mediaController.openVideoVisible = true
        switchController?.setMiddleVisible(true)
        switchController?.setRightVisible(true)
        if (LearnMethod.isAudioLive(enterClassModel!!)) {
            binding.mediaController.openVideoVisible = false
            switchController?.setRightVisible(false)
        } else if (!RoomBoardSupplier.hasHandout()) {
            binding.mediaController.openBoardVisible = false
            switchController?.setMiddleVisible(false)
        }
        binding.mediaController.micVisible = false
    }

    override fun onSwitch() {
        // Swaps which of video and board is on top.
        showLiveState(!isVideoTopFor())
    }

    /**
     * Built at field initialisation with this page.
     */
    override fun getShareOnlineDataSource(): ShareOnlineDataSourceImpl {
        return shareOnlineDataSource
    }

    override fun onShowChat() {
        // In landscape the content layout is shown in its portrait form so chat is visible.
        if (ScreenSupplier.getScreenParam().isLandscape) {
            binding.liveContentLayout.show(false)
        }
    }

    /**
     * Nothing is prepared before a view-size change (as in ViewSizeMessenger).
     */
    override fun onBeforeViewSizeUpdate() {
    }

    /**
     * Progress dialogs stay away while the repair (reset) view covers the room.
     */
    override fun isHideProgressAnimating(): Boolean = viewerResetter?.isRepairVisible() == true

    override fun onViewSizeUpdated() {
        // After each size change the board is laid out again, the barrage raised, the video-top
        // flag refreshed and the landscape buttons told about full screen. The actor list follows
        // video-top only for single-video lessons with an active interaction.
        boardFragmentController?.refreshLayout()
        barrageUtil!!.raiseIfVisible()
        binding.mediaController.setIsVideoTop(isVideoTopFor())
        val model = enterClassModel
        if (model != null) {
            if (!model.isMultiVideo() && RoomInteractStateSupplier.isActiveState()) {
                binding.mediaController.setActorListVisible(isVideoTopFor())
            }
        }
        landscapeButtonController!!.setFullScreen(isFullScreen())
    }

    private fun checkNickName() {
        // The dialog is shown only when the user's nick is empty; onNickNameSet then stores the
        // entry as nickname.
        if ("" == enterClassModel!!.userBean.nick) {
            showNickNameDialog()
        }
    }

    private fun updatePausePrompt() {
        // Does nothing until initPresenters has created the presenter.
        pausePromptPresenter?.bindEnvironment(getEnvironment())
    }

    private fun superFinish() {
        // Finishes without the override's chat clearing and logging; used for early exits in
        // onCreate and after a restart.
        super.finish()
    }
}
