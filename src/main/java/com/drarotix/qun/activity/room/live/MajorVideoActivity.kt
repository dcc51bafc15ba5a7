/*
 * Runs the presenter's live classroom screen: it shows a board area and a video area that swap the
 * top position, plus chat, lesson-start and lesson-finish bars and push handling. onCreate reads
 * the entry model from the intent and stops if the model is missing or another live instance is
 * still open. It then builds the collaborators in a fixed order, because later constructors take
 * earlier fields as non-null arguments. EventBus events, delivered on the main thread, and push
 * messages are routed to those collaborators. Shared room state lives in static suppliers keyed by
 * roomType. While a RepairStarter reports a repair, back presses, push messages, screen-share
 * events and most of onDestroy's teardown are skipped, and onDestroy ends by asking the
 * RepairStarter to reopen the screen.
 */
package com.drarotix.qun.activity.room.live

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IFragmentLife
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractEventFlag
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveBoardFragment
import com.drarotix.qun.activity.live.live.LiveEnterTips
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.SpeakerConfig
import com.drarotix.qun.activity.live.live.ViewPagerWorker
import com.drarotix.qun.activity.live.live.board.AddDrawManager
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.livedata.LearnDeviceLiveData
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.live.model.IAreaShowSetup
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.live.setCoverAlwaysGone
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.updateLayout
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.activity.room.interact.model.VolumeFlag
import com.drarotix.qun.activity.room.interact.screen.ScreenShareUtil
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorListVideoPresenterImpl
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarLandscape
import com.drarotix.qun.activity.room.interact.view.HostStateBarModel
import com.drarotix.qun.activity.room.interact.view.HostStateBarPresenterImpl
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.messenger.AnswerStatMessenger
import com.drarotix.qun.activity.room.live.messenger.MajorStatePushMessenger
import com.drarotix.qun.activity.room.live.messenger.SwitcherBarMessenger
import com.drarotix.qun.activity.room.live.messenger.TopBarMessenger
import com.drarotix.qun.activity.room.live.messenger.ViewSizeMessenger
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter
import com.drarotix.qun.activity.room.live.mix.MixContract
import com.drarotix.qun.activity.room.live.mix.MixPresenterImpl
import com.drarotix.qun.activity.room.live.mix.data.MusicDataSourceImpl
import com.drarotix.qun.activity.room.live.model.LessonPositionReceive
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.live.push.LivePushManager
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.live.speaker.FinishLessonBarMessenger
import com.drarotix.qun.activity.room.live.speaker.FinishLessonBarPresenterImpl
import com.drarotix.qun.activity.room.live.speaker.StartLessonBarContract
import com.drarotix.qun.activity.room.live.speaker.StartLessonBarMessenger
import com.drarotix.qun.activity.room.live.speaker.StartLessonBarPresenterImpl
import com.drarotix.qun.activity.room.live.speaker.major.AutoFinishLessonManager
import com.drarotix.qun.activity.room.live.speaker.major.BoardFragmentManager
import com.drarotix.qun.activity.room.live.speaker.major.MajorInitImpl
import com.drarotix.qun.activity.room.live.speaker.major.RepairStartDialogFragment
import com.drarotix.qun.activity.room.live.speaker.major.RepairStarter
import com.drarotix.qun.activity.room.live.speaker.major.VideoMajorFragment
import com.drarotix.qun.activity.room.live.speaker.major.VideoMajorManager
import com.drarotix.qun.activity.room.live.speaker.major.WaitStartFragment
import com.drarotix.qun.activity.room.live.utils.RequestTopUtils
import com.drarotix.qun.activity.room.live.widget.FinishLessonBar
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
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
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MajorVideoActivity : BaseActivity(),
    OnChatFragmentInteractionListener, OnPushLiveShowListener, IGetLiveModel, IHandoutPage,
    IKeeper, ILiveRoomView, LiveRoomContract.IBoardView, IContext, IChatListener,
    IRiseBarListener, IHideProgressAnimation, IAreaShowSetup, ActorListEventHandler.IInstance,
    IGetMixPresenter, IGetMediaController, IGetLivePosition, StateBarContract.IGetInstance, ITabContent,
    CourseLinkWindowContract.IGetPresenter, CourseLinkDialogContract.IGetPresenter, LiveExtensionEnvironment.ICallback,
    WaitStartFragment.IListeners, RepairStartDialogFragment.ICallback, IFragmentLife,
    LearningPrompter.ILearn, VideoMajorFragment.ICallback,
    IGetFullScreenControl {

    /**
     * Created in initActorListPresenter and released and nulled in onDestroy. initFinishLessonBar,
     * initLivePushManager and showBoardMode dereference it with !!, so initActorListPresenter must
     * run before them.
     */
    private var videoMajorManager: VideoMajorManager? = null
    /**
     * The board and video regions are found in initViews. showBoardMode and showVideoMode move the
     * barrage onto whichever one is on top.
     */
    private var boardLayout: View? = null
    private var videoLayout: View? = null
    /**
     * Built in initActorListPresenter and attached to controllerView. Exposed through
     * actorListPresenter and refreshed on ChangeMicConnectingFlag.
     */
    private var actorListVideoPresenter: ActorListVideoContract.IPresenter? = null

    private var onChatFragmentListener: OnChatFragmentListener? = null

    /**
     * Assigned in initViews. The early exits in onCreate call super.finish() instead of finish(),
     * so the override, which reads this property, never runs before it is set.
     */
    lateinit var liveContentLayout: LiveContentLayout
    private var viewPagerWorker: ViewPagerWorker? = null
    private lateinit var controllerView: LiveMediaController
    /**
     * Assigned in initFragment. initLandscapeViewSize, initFinishLessonBar, showBoardMode,
     * onSliceShown and the handout callbacks all need it, so initFragment must come first.
     */
    private lateinit var boardFragmentManager: BoardFragmentManager

    private var liveViewSizePresenter: LiveViewSizePresenter? = null

    private var landscapeBottomButtonController: LandscapeBottomButtonController? = null
    private var liveBarrageUtil: LiveBarrageUtil? = null

    private var learnDeviceLiveData: LearnDeviceLiveData? = null
    private var speakerConfig: SpeakerConfig? = null
    private var environment: IEnvironment? = null

    private var hostStateBarView: HostStateBarContract.IView? = null
    private var hostStateBarPresenter: HostStateBarContract.IPresenter? = null

    private var startLessonBarPresenter: StartLessonBarContract.IPresenter? = null
    private var finishClassBarPresenter: FinishClassBarContract.IPresenter? = null
    private var actorListEventHandler: ActorListEventHandler? = null
    /**
     * Taken from EnterClassSupplierUtils.maxActiveId() in onCreate. It is the key for
     * RoomDataSupplier, LessonProgressDataSource and EnterClassSupplierUtils.unregister, and it is
     * passed to the bar presenters and the board manager.
     */
    private var roomType = 0

    /**
     * Created on the first ResetActionFlag only. While it reports a repair, isRepairStarting
     * becomes true and changes how back, interaction, push, screen share and onDestroy behave.
     */
    private var repairStarter: RepairStarter? = null

    /**
     * Set when checkAndRegister finds another live instance. onDestroy then only calls super, so
     * this short-lived instance does not tear down the room state that the other instance shares.
     */
    private var isDuplicateInstance = false

    private var liveQuestionUtil: LiveQuestionUtil? = null

    private var autoFinishLessonManager: AutoFinishLessonManager? = null
    private var switcherBarMessenger: SwitcherBarMessenger? = null
    private var livePushManager: LivePushManager? = null

    private var liveChatManager: LiveChatManagerBase? = null
    private var mixPresenter: MixContract.IPresenter? = null
    /**
     * Receives the landscape flag in onConfigurationChanged and is exposed through
     * getFullScreenLiveData.
     */
    private val fullScreenLiveData = FullScreenLiveData()
    private val liveEnterTips = LiveEnterTips(this)
    override fun getMixPresenter(): MixContract.IPresenter? = mixPresenter
    override fun getCastStateLiveData(): CastStateLiveData = CastStateLiveData

    /**
     * The data source only hands back this activity. onConfigurationChanged and the phone-only
     * call at the end of onCreate drive it, and onDestroy releases it.
     */
    private val fullScreenControl = FullScreenControl(object : FullScreenControl.DataSource {
        override fun getActivity(): BaseActivity = this@MajorVideoActivity
    })

    /**
     * Given to BoardFragmentManager. When the board's small window is switched, the board takes
     * the top area and the top data request is sent with isVideoMode false.
     */
    private val boardSmallControllerListener: SmallWindowController.Listener =
        object : SmallWindowController.Listener {
            override fun onSwitch() {
                showBoardMode()
                requestTopData(false)
            }
        }
    /**
     * Given to videoMajorManager through setListener2. A switch puts video on top and sends the
     * top data request with isVideoMode true.
     */
    private val interactSmallControllerListener = object : SmallWindowController.Listener {
        override fun onSwitch() {
            showVideoMode()
            requestTopData(true)
        }
    }

    /**
     * Parsed in onCreate and set to null by releaseResources. Most init steps dereference it with
     * !!, so they may only run while it is set.
     */
    private var enterClassModel: EnterClassModel? = null

    private var enterClassBean: EnterClassBean? = null

    /**
     * Parses the intent lazily under a lock. If parsing yields null, a new EnterClassModel is
     * returned but not stored, so the next call parses again. After releaseResources nulls the
     * field, the next call parses the intent once more.
     */
    @Synchronized
    override fun getModel(): EnterClassModel {
        if (enterClassModel == null) {
            enterClassModel = EnterClassUtil.parseEnterModel(intent)
        }
        return enterClassModel
            ?: EnterClassModel()
    }

    /**
     * Must run before initViews and initLivePushManager. It creates learnDeviceLiveData, which
     * initVideoData and getLearnDeviceLiveData dereference, publishes the model's liveStatus and
     * resets SwitcherValues.
     */
    private fun initLiveStatus() {
        learnDeviceLiveData = LearnDeviceLiveData()
        LiveStatusSupplier.statusLiveData.value = enterClassModel!!.liveStatus
        SwitcherValues.reset()
    }

    /**
     * The early return means only the first call builds the manager. The arguments include nearly
     * every collaborator built earlier with !!, so this is one of the last steps in onCreate.
     */
    private fun initLivePushManager() {
        if (null != livePushManager) {
            return
        }
        livePushManager = LivePushManager(
            this,
            enterClassModel!!,
            learnDeviceLiveData!!,
            null,
            MajorStatePushMessenger(this, enterClassModel!!, liveEnterTips),
            liveQuestionUtil!!,
            liveChatManager!!,
            videoMajorManager!!,
            controllerView,
            landscapeBottomButtonController!!,
            null,
            hostStateBarPresenter!!,
            null,
            actorListEventHandler!!,
            null,
            speakerConfig!!,
            boardFragmentManager,
            liveContentLayout,
            null,
            this
        )
    }

    /**
     * Steps run in order: the presenter is created and handed to controllerView, then the mix
     * presenter is built (FinishLessonBarMessenger later needs it non-null), then
     * VideoMajorManager is given the presenter and the video small-window listener.
     */
    private fun initActorListPresenter() {
        actorListVideoPresenter = ActorListVideoPresenterImpl(enterClassModel!!, controllerView)
        controllerView.setPresenter(actorListVideoPresenter!!)
        initMixPresenter()
        videoMajorManager = VideoMajorManager(this, enterClassModel!!, actorListVideoPresenter!!)
        videoMajorManager?.setListener2(interactSmallControllerListener)
    }

    /**
     * Registers this screen with LearningPrompter and marks the current chapter as prompted for
     * the signed-in uid. releaseResources clears the registration.
     */
    private fun initLearningPrompter() {
        LearningPrompter.setLearnActivity(this)
        LearningPrompter.markPrompted(
            LearningPrompter.LearnChapterBean(
                enterClassModel!!.chapterId,
                enterClassModel!!.title,
                enterClassModel!!.courseId,
                enterClassModel!!.qunId,
                OnlineData.getUid()
            )
        )
    }

    /**
     * checkRepairState dereferences finishClassBarPresenter, so this runs only after
     * initFinishLessonBar. The helper is built fresh on each call from the current model.
     */
    private fun initMajorInit() {
        val impl = MajorInitImpl(this, enterClassModel!!)
        impl.checkRepairState(finishClassBarPresenter!!)
        impl.updateRoomView(this)
    }

    /**
     * False until a RepairStarter exists, so ordinary sessions never take the repair paths.
     */
    private val isRepairStarting: Boolean
        get() = repairStarter?.isRepairing() ?: false

    /**
     * One finish presenter drives two views: the bar in the layout and controllerView's finishBar.
     * One start presenter drives the portrait and horizontal start bars and gets the current
     * orientation at once. The switcher messenger needs liveViewSizePresenter and liveBarrageUtil,
     * so this must follow initViews and initLandscapeViewSize.
     */
    private fun initFinishLessonBar() {
        val bar = findViewById<FinishLessonBar>(R.id.finish_lesson_bar)
        val finishBar = controllerView.finishBar
        val finishPresenter = FinishLessonBarPresenterImpl(
            this, roomType,
            controllerView,
            FinishLessonBarMessenger(
                hostStateBarPresenter!!, videoMajorManager!!, mixPresenter!!
            )
        )
        finishPresenter.addView(bar!!)
        finishPresenter.addView(finishBar)
        finishClassBarPresenter = finishPresenter

        val impl = StartLessonBarPresenterImpl(
            this,
            enterClassModel!!,
            controllerView, StartLessonBarMessenger(videoMajorManager!!, boardFragmentManager, controllerView)
        )
        val startLessonBar = findViewById<View>(R.id.start_lesson_bar) as StartLessonBarContract.IView
        impl.addView(startLessonBar)
        val startLessonBarHor = findViewById<View>(R.id.start_lesson_bar_hor) as StartLessonBarContract.IView
        impl.addView(startLessonBarHor)
        impl.updateLayout(isLandScape)
        startLessonBarPresenter = impl

        // Also used by onHostReady to apply the cached media switches, so host readiness must
        // arrive after this assignment.
        switcherBarMessenger = SwitcherBarMessenger(
            this,
            boardLayout!!,
            videoLayout!!,
            findViewById(R.id.fl_media_controller),
            controllerView,
            liveViewSizePresenter!!,
            boardFragmentManager,
            liveBarrageUtil!!,
            videoMajorManager!!
        )
        // TopBarMessenger becomes controllerView's controller listener and is wired to the
        // switcher messenger built just above.
        controllerView.setLiveControllerListener(
            TopBarMessenger(
                this,
                liveContentLayout,
                controllerView,
                switcherBarMessenger!!,
                this,
                videoMajorManager!!
            )
        )
    }

    /**
     * Needs enterClassBean, which onCreate sets before initViews. The landscape bar is looked up
     * as nullable and only gets the presenter when it exists. speakerConfig is created afterwards
     * because it takes the host bar presenter.
     */
    private fun initHostStateBar() {
        hostStateBarView = findViewById<View>(R.id.host_bar) as HostStateBarContract.IView?
        val hostStateBarLandscape: HostStateBarLandscape? =
            findViewById<HostStateBarLandscape>(R.id.host_bar_landscape)
        hostStateBarPresenter = HostStateBarPresenterImpl(
            this,
            HostStateBarModel(roomType, enterClassBean!!, enterClassModel!!.host),
            hostStateBarView!!,
            hostStateBarLandscape,
            this, this
        )
        hostStateBarView!!.setPresenter(hostStateBarPresenter!!)
        hostStateBarLandscape?.setPresenter(hostStateBarPresenter!!)
        speakerConfig = SpeakerConfig(this, enterClassModel!!, hostStateBarPresenter!!)
        speakerConfig!!.verifyTeacher()
    }

    /**
     * Builds the view-size presenter over the board, video, content and controller areas. The
     * bottom-button listener shows the content layout for the current orientation and sets up its
     * pager first in landscape. pausePresenter is always null in this class, so its refresh call
     * has no effect here.
     */
    private fun initLandscapeViewSize() {
        val presenter = LiveViewSizePresenter(
            this, boardLayout!!,
            videoLayout!!, liveContentLayout, findViewById(R.id.fl_media_controller)
        )
        landscapeBottomButtonController = LandscapeBottomButtonController(this)
        landscapeBottomButtonController!!.setListener { _: Boolean ->
            pausePresenter?.refresh()
            if (ScreenSupplier.getScreenParam().isLandscape) {
                liveContentLayout.setupPager(true)
            }
            liveContentLayout.show(ScreenSupplier.getScreenParam().isLandscape)
        }
        presenter.setBottomButtonController(landscapeBottomButtonController)
        // ViewSizeMessenger needs boardFragmentManager, which is why onCreate calls initFragment
        // before this method.
        val messenger = ViewSizeMessenger(
            presenter,
            boardFragmentManager,
            liveBarrageUtil!!,
            controllerView,
            landscapeBottomButtonController!!
        )
        presenter.setViewSizeListener(messenger)
        liveViewSizePresenter = presenter
    }

    /**
     * Looks up the layout views and then configures the controller: cover hidden, cast disabled,
     * hand-up hidden for book courses, screen share shown. initBarrage reads boardLayout and
     * initHostStateBar reads the model, so those lookups and onCreate's earlier steps must come
     * first.
     */
    private fun initViews() {
        boardLayout = findViewById<View>(R.id.layout_board)
        videoLayout = findViewById<View>(R.id.layout_video)
        liveContentLayout = findViewById<LiveContentLayout>(R.id.live_content_layout)
        liveContentLayout.listeners = (object : LiveContentLayout.IClickListeners {
            override fun onClose() {
                landscapeBottomButtonController?.setBottomVisible(true)
            }

            override fun onClickShow() {}
        })
        controllerView = findViewById<LiveMediaController>(R.id.media_controller)
        controllerView.setCoverAlwaysGone()
        controllerView.setEnableCast(false)

        controllerView.handUpVisible = !enterClassModel!!.isBookCourse()
        controllerView.screenShareVisible = true

        initBarrage()
        initChatBar()
        initHostStateBar()
    }

    /**
     * False while the view-size presenter does not exist yet.
     */
    private val isViewSizeFullScreen: Boolean get() = liveViewSizePresenter?.isFullScreenEnabled() == true

    /**
     * In landscape, shows the content pager one second (1000 ms) later. This is used after a
     * successful lesson start.
     */
    private fun scheduleLandscapeRefresh() {
        if (isLandScape) {
            liveContentLayout.postDelayed({ liveContentLayout.showPager() }, 1000)
        }
    }

    /**
     * Does nothing once releaseResources has nulled the model. Otherwise it sends the board
     * message with the current top mode.
     */
    private fun requestTopData(isVideoMode: Boolean) {
        enterClassModel?.let {
            RequestTopUtils.sendBoardMessage(this, it, isVideoMode)
        }
    }

    /**
     * Saves the switcher state, releases everything, then hands the new model to repairStarter. It
     * calls super.finish() so the finish() override's chat reload is skipped.
     */
    private fun rerunWithModel(model: EnterClassModel) {
        stopMajorInit()
        releaseResources()

        repairStarter?.setEnterClassModel(model)
        log2sd(" rerun $this ")
        liveEnterTips.dismissPopup()
        super.finish()
    }

    /**
     * Persists the switcher state through a fresh MajorInitImpl. It is called from onStop and
     * before a rerun, and skipped when the model is null.
     */
    private fun stopMajorInit() {
        enterClassModel?.let {
            MajorInitImpl(this, it).saveSwitcherState()
        }
    }

    /**
     * Puts the board on top. The barrage moves to the board layout, the video float hides and the
     * board float shows. The controller then shows board controls and the reverse-page state, and
     * isVideoTop is cleared. showVideoMode does the exact opposite.
     */
    private fun showBoardMode() {
        liveViewSizePresenter?.setBoardTop()
        liveBarrageUtil!!.setView(boardLayout)

        videoMajorManager!!.setFloatVisible(false)

        boardFragmentManager.setFloatVisible(true)
        controllerView.setBoardControlShown(true)
        controllerView.updateReversePageState(true)
        controllerView.isVideoTop = false
    }

    private fun showVideoLayout() {
        videoLayout?.visibility = View.VISIBLE
    }

    /**
     * Unlike showBoardMode, this reaches videoMajorManager with a safe call, so it does nothing to
     * the float while the manager is absent.
     */
    private fun showVideoMode() {
        liveViewSizePresenter?.setVideoTop()
        liveBarrageUtil!!.setView(videoLayout)

        videoMajorManager?.setFloatVisible(true)

        boardFragmentManager.setFloatVisible(false)
        controllerView.setBoardControlShown(false)
        controllerView.updateReversePageState(false)
        controllerView.isVideoTop = true
    }

    private fun setBarVisibility2(visibility: Boolean) {
        liveContentLayout.setBarVisibility(visibility)
    }

    override fun createFragment(type: Int): Fragment? {
        return liveContentLayout.getFragment(type)
    }

    /**
     * Posts the entry tip anchored on the content layout's bar. The tip is dismissed in finish,
     * rerunWithModel and releaseResources.
     */
    private fun initChatBar() {
        liveEnterTips.postShowTip(enterClassModel, liveContentLayout.bar)
    }

    /**
     * Arms the lesson-end countdown from the chapter's end time and feeds it to the finish bar
     * presenter. onDestroy cancels it, so this must follow initFinishLessonBar.
     */
    private fun initAutoFinishLesson() {
        autoFinishLessonManager = AutoFinishLessonManager(
            this,
            enterClassModel!!.chapterEndTime,
            finishClassBarPresenter!!
        )
    }

    /**
     * Shared teardown for onDestroy (when no repair is running) and rerunWithModel. It detaches
     * this screen from PushDataMgr, EventBus, LearningPrompter and the supplier for roomType. It
     * also resets the static supplier state so the next room starts from defaults.
     */
    private fun releaseResources() {
        mixPresenter?.onViewCreated()
        liveEnterTips.dismissPopup()
        hostStateBarPresenter?.onRefresh()
        LearningPrompter.clearLearnActivity(this)
        // Clears the working qun and chapter that onResume sets from the model.
        PushDataMgr.updateWorkingQun(0, 0)
        videoMajorManager?.stop()
        SoftInputUtil.hideSoftInput(this)
        PushDataMgr.removeLiveShowListener(this)
        liveBarrageUtil?.cancelSchedule()
        livePushManager?.release()
        EventBusUtils.unregister(this)
        // From here on, calls that read the field through ?. become no-ops, and getModel parses
        // the intent again.
        enterClassModel = null
        EnterClassSupplierUtils.unregister(roomType)
        LargeDataTransactionUtil.destroy()
        AddDrawManager.reset()
        SwitcherValues.reset()
        RoomInteractStateSupplier.initState()
    }

    /**
     * The chat manager's data source calls getModel on demand instead of capturing the model. The
     * ViewPagerWorker callbacks forward to other parts of the screen: a change in students
     * refreshes hand-up on the host bar, closing chat restores the small view, and input-mode
     * changes set the bar's visibility.
     */
    private fun initFragment() {
        liveChatManager = LiveChatManagerBase.create(object : LiveChatManagerBase.ILiveChatManagerDataSource {
            override fun getContext(): Context = this@MajorVideoActivity
            override fun getModel(): EnterClassModel = this@MajorVideoActivity.getModel()
        })
        viewPagerWorker = ViewPagerWorker(liveContentLayout, enterClassModel!!, liveChatManager!!, object : ViewPagerWorker.ICallback {
            override fun onStudentsChanged() {
                hostStateBarPresenter?.onHandUpChanged(true)
            }

            override fun onStudentsUpdated() {
                log2sd("ViewPagerWorker.showCompereBar")
            }

            override fun onChatClosed() {
                liveViewSizePresenter?.recoverSmallView()
            }

            override fun onInputModeChanged(visible: Boolean) {
                setBarVisibility2(visible)
            }
        })
        viewPagerWorker!!.init()

        // Needs boardLayout and controllerView from initViews, and receives the board small-window
        // listener.
        boardFragmentManager = BoardFragmentManager(
            this,
            boardLayout!!, controllerView, roomType,
            this.boardSmallControllerListener, this
        )
    }

    /**
     * Hides the board when RoomBoardSupplier has no handouts; for example, a count of 0 hides it.
     * learnDeviceLiveData becomes true when the model's video is not open and false when it is.
     */
    private fun initVideoData() {
        ActorVideoDataSource.reset(enterClassModel!!)
        if (RoomBoardSupplier.getHandoutCount() <= 0) {
            boardLayout?.visibility = View.GONE
        }
        learnDeviceLiveData!!.value = !enterClassModel!!.isOpenVideo
    }

    /**
     * Lazy, so it is created on the first activity result or ScreenShareFlag.
     */
    private val screenShareUtil: ScreenShareUtil by lazy { ScreenShareUtil(this) }

    private fun initMixPresenter() {
        mixPresenter = MixPresenterImpl(this, MusicDataSourceImpl(this))
    }

    /**
     * Starts attached to boardLayout with the default text. showBoardMode and showVideoMode later
     * move it.
     */
    private fun initBarrage() {
        liveBarrageUtil = LiveBarrageUtil(boardLayout, findViewById<TextView>(R.id.barrage_txt))
        liveBarrageUtil!!.showDefaultText(mLava)
    }

    /**
     * Needs enterClassBean and hostStateBarPresenter, so it runs after initViews.
     */
    private fun initActorListEventHandler() {
        actorListEventHandler = ActorListEventHandler(this, enterClassBean!!, hostStateBarPresenter!!)
    }

    /**
     * Shows the video layout and resets the interact state. The observer is tied to this
     * activity's lifecycle: every non-null state hides the chat panel and nulls are ignored. The
     * NE channel SDK is initialized last.
     */
    private fun initStateObserver() {
        // Video is default
        showVideoLayout()
        RoomInteractStateSupplier.initState()
        RoomInteractStateSupplier.getStateLiveData()
            .observe(this) {
                if (it == null) return@observe
                getEnvironment().hideChatPanel()
            }

        NeChannelManager.initSdk()
    }

    /**
     * Picks the top area from the flag: true calls showVideoMode and false calls showBoardMode.
     */
    override fun showLiveState(isVideoMode: Boolean) {
        if (isVideoMode) {
            showVideoMode()
        } else {
            showBoardMode()
        }
    }


    override fun onRawPush(string: String, jsonObject: JSONObject) {}

    /**
     * Always null here, so any LessonPositionReceive handled below stays invalid.
     */
    override fun getLivePositionProvider(): ILivePosition? {
        return null
    }

    /**
     * The host video is ready: the cached camera/mic/sound switches are applied to it.
     */
    override fun onHostReady() {
        // Needs switcherBarMessenger, so it must not run before initFinishLessonBar.
        MajorInitImpl(this, enterClassModel!!).initMediaState(controllerView, switcherBarMessenger!!)
    }

    /**
     * The rise bar has collapsed by itself (LiveRiseBar hides its controls); the room keeps its state.
     */
    override fun onTimeout() {
    }

    /**
     * A running repair always allows interaction. Otherwise a master never may, and anyone else
     * may unless RoomCompereSupplier marks them as compere. For example, non-master, not compere,
     * no repair gives true, and master with no repair gives false.
     */
    override fun canInteract(): Boolean {
        return if (isRepairStarting) {
            true
        } else {
            if (enterClassModel?.isMaster == true) {
                false
            } else !RoomCompereSupplier.isCompere
        }
    }


    /**
     * 小测试
     */
    override fun onExamReceived(chatExamData: ChatExamData) {
        liveQuestionUtil!!.showExam(chatExamData, false)
    }

    override fun getLearnDeviceLiveData(): LearnDeviceLiveData {
        return learnDeviceLiveData!!
    }

    override fun getCourseLinkDialogPresenter(): CourseLinkDialogContract.IPresenter? {
        return null
    }

    /**
     * Float visibility follows the top area: the video fragment floats when the board is not on
     * top, while the board and wait fragments float only when it is. Before the view-size
     * presenter exists, video floats and the board and wait fragments do not.
     */
    override fun onFragmentAttached(fragment: BaseFragment) {
        if (fragment is VideoMajorFragment) {
            fragment.setFloatVisible(liveViewSizePresenter?.isBoardTop() != true)
        } else if (fragment is LiveBoardFragment) {
            fragment.setFloatVisible(liveViewSizePresenter?.isBoardTop() == true)
        } else if (fragment is WaitStartFragment) {
            fragment.setFloatVisible(liveViewSizePresenter?.isBoardTop() == true)
        }
    }

    override fun getFullScreenControl(): FullScreenControl {
        return fullScreenControl
    }

    /**
     * Always null in this class, so every pausePresenter?. call here is skipped.
     */
    override val pausePresenter: PausePromptContract.IPresenter?
        get() {
        return null
    }

    /**
     * Restarts the screen with the new model through rerunWithModel before the token is cleared.
     */
    override fun onModelReady(model: EnterClassModel) {
        this.rerunWithModel(model)
        enterClassModel?.token = ""
    }

    override val actorListPresenter: ActorListVideoContract.IPresenter?
        get() {
        return actorListVideoPresenter
    }

    /**
     * Dismisses the entry tip and reloads chat before finishing. The onCreate early exits and
     * rerunWithModel call super.finish() and skip these steps.
     */
    override fun finish() {
        liveEnterTips.dismissPopup()
        liveContentLayout.reloadChat()
        super.finish()
    }

    override fun getFullScreenLiveData(): FullScreenLiveData {
        return fullScreenLiveData
    }

    override fun getEventHandler(): ActorListEventHandler? {
        return actorListEventHandler
    }

    override val fragmentListener: OnChatFragmentListener?
        get() {
        return onChatFragmentListener
    }

    override fun onChatAreaChanged(rect: Rect) {
        liveViewSizePresenter?.onMoveInputEditText(rect.top, rect.bottom)
    }


    /**
     * A null handout is ignored. The stored handout is replaced and refreshed only when there is
     * none yet or the ids differ. For example, showing id 5 twice refreshes once.
     */
    override fun onHandoutShown(shown: Handout?) {
        val handout = shown ?: return
        val old = RoomBoardSupplier.getHandout()
        if (null == old || handout.id != old.id) {
            RoomBoardSupplier.setHandout(handout)
            refreshHandout()
        }
    }

    /**
     * Shows the first slice and pauses reverse paging. It does nothing when there is no handout,
     * its list is null or the list is empty.
     */
    fun refreshHandout() {
        val handout = RoomBoardSupplier.getHandout() ?: return
        val slices = handout.list ?: return
        if (slices.isNotEmpty()) {
            onSliceShown(slices[0])
            controllerView.pauseReversePage()
        }
    }

    /**
     * Forwards the result to both the NE channel manager and the screen-share helper. The helper
     * is created here if it does not exist yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NeChannelManager.onActivityResult(this, requestCode, resultCode, data)
        screenShareUtil.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is handled as a priority chain. A running repair or an open chat swallows it. An open
     * keyboard is hidden and the chain continues. Full screen is toggled off and the chain stops.
     * Then the host bar, finish bar, video manager and cast presenter each get a chance to consume
     * it.
     */
    override fun onBack() {
        if (isRepairStarting || liveContentLayout.isChatShowing()) {
            return
        }
        if (SoftInputUtil.isSoftInputShowing(this)) {
            SoftInputUtil.hideSoftInput(this)
        }
        if (isViewSizeFullScreen) {
            onFullScreenToggle()
            return
        }
        if (hostStateBarPresenter!!.onBack()) {
            return
        }
        if (finishClassBarPresenter != null && finishClassBarPresenter!!.onBack()) {
            return
        }
        if (videoMajorManager!!.onBack()) {
            return
        }
        if (controllerView.castPresenter.onBack()) {
            return
        }
        // super.onBackPressed is called directly, because this class's onBackPressed calls onBack
        // and would recurse.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Passes the new orientation to every orientation-aware part. liveContentLayout.updateLayout
     * dereferences the model with !!, so a configuration change after releaseResources would fail
     * there.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape)
        ScreenSupplier.getScreenParam().isLandscape = isLandScape
        fullScreenLiveData.setValue(isLandScape)
        liveViewSizePresenter?.onConfigChanged(newConfig)
        controllerView.onFullScreenChanged(isLandScape)
        startLessonBarPresenter?.updateLayout(isLandScape)
        finishClassBarPresenter?.onOrientationChanged(isLandScape)
        hostStateBarPresenter?.onConfigurationChanged(newConfig)
        videoMajorManager?.onConfigurationChanged(newConfig)
        liveContentLayout.dispatchConfigurationChanged(newConfig)
        liveContentLayout.updateLayout(isLandScape, enterClassModel!!)
        liveEnterTips.updateTips(isLandScape)
        refreshLayout()
        pausePresenter?.onScreenChanged(isLandScape)
    }

    override val bottomButtonController: LandscapeBottomButtonController?
        get() {
        return landscapeBottomButtonController
    }

    override fun getBaseActivity(): BaseActivity {
        return this
    }

    override val liveMediaController: LiveMediaController
        get() {
        return controllerView
    }

    override fun getPlayController(): IMediaController? {
        return null
    }


    override fun getStateBarPresenter(): StateBarContract.IPresenter? {
        return null
    }

    /**
     * The init calls run in dependency order: each step's !! arguments are built by the steps
     * before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        setSecure()

        // roomType is taken before the model checks, so even an instance that exits early has its
        // key.
        roomType = EnterClassSupplierUtils.maxActiveId()
        val intent = intent
        enterClassModel = EnterClassUtil.parseEnterModel(intent)
        // An unparseable intent ends the screen before any view or supplier is touched.
        if (enterClassModel == null) {
            log2sd(""" onCreate: model is null""")
            super.finish()
            return
        }
        // Another live instance is still open, so this one marks itself duplicate and leaves.
        // onDestroy then skips all shared teardown.
        if (checkAndRegister(this)) {
            isDuplicateInstance = true
            super.finish()
            return
        }

        //是否禁言
        RoomChatSetSupplier.isAllowChat = enterClassModel!!.hasForbidSpeech != 1


        // enterClassBean must exist before initViews, because initHostStateBar and
        // initActorListEventHandler dereference it.
        enterClassBean = EnterClassBean(enterClassModel!!)

        RoomDataSupplier.putModel(roomType, enterClassModel!!)
        environment = LiveExtensionEnvironment(this)


        // Runs before setContentView and initViews so that learnDeviceLiveData exists for
        // initVideoData and the push manager.
        initLiveStatus()

        setContentView(R.layout.activity_major_video)
        // Registered before the views are built. Unregistration happens only in releaseResources.
        EventBusUtils.register(this)
        initViews()
        initActorListPresenter()
        initActorListEventHandler()
        initFragment()
        // Must exist before initLivePushManager, which takes it with !!.
        liveQuestionUtil = LiveQuestionUtil(this, getModel())
        liveQuestionUtil!!.onProgress(1)

        // Comes after initFragment (needs boardFragmentManager) and before initFinishLessonBar
        // (which needs liveViewSizePresenter).
        initLandscapeViewSize()
        initStateObserver()
        PushDataMgr.addLiveShowListener(this)

        receiverNetwork()
        disableAutoFit()

        initLearningPrompter()
        initFinishLessonBar()
        AddDrawManager.reset()
        // AddDrawManager holds only weak references to this activity and model, and
        // releaseResources resets it.
        AddDrawManager.activityRef = WeakReference(this)
        AddDrawManager.modelRef = WeakReference(enterClassModel!!)
        updateLandscape()
        onChatFragmentListener = OnChatFragmentListenerImpl(this)
        // Registers this screen under roomType. onDestroy removes it, including during a repair.
        LessonProgressDataSource.put(roomType, this)
        forbidOtherAudioPlaying()
        initAutoFinishLesson()
        // Placed after every collaborator it takes with !! has been built.
        initLivePushManager()
        initVideoData()
        // Last because checkRepairState needs finishClassBarPresenter.
        initMajorInit()
        // Phones are forced into full screen at start, tablets are not.
        if (!ScreenUtils.isTablet(this)) {
            fullScreenControl.setFullScreen(this, true)
        }
    }

    override fun onDestroy() {
        // A duplicate instance never registered or built anything, so only the base class cleanup
        // runs.
        if (isDuplicateInstance) {
            super.onDestroy()
            return
        }
        videoMajorManager?.release()
        videoMajorManager = null
        autoFinishLessonManager?.cancelCountDown()
        // Unmutes the music stream whenever the system audio service is an AudioManager.
        val systemService = getSystemService(AUDIO_SERVICE)
        if (systemService is AudioManager) {
            systemService.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }
        // The host bar's destroy runs only when no repair is running and the live status is not
        // ended. A null model skips it.
        if (!isRepairStarting && enterClassModel?.let { !LiveStateUtil.end(it.liveStatus) } == true) {
            hostStateBarPresenter?.onDestroy()
        }

        // A repair keeps the channel, class and shared state, so the new instance can take them
        // over.
        if (! isRepairStarting) {
            NeChannelManager.leaveLastRoom();
            leaveClass(enterClassModel);
            releaseResources();
            NeChannelManager.release3();
        }

        LessonProgressDataSource.remove(roomType);
        CourseLinkSource.clear()
        (mLava.getTopActivity() as? BaseActivity)?.let { NeLogReporter.reportPending(it) }
        viewPagerWorker?.release()
        viewPagerWorker = null
        getFullScreenControl().release()
        startLessonBarPresenter?.release();
        super.onDestroy();
        // Runs after super.onDestroy, so a repair reopens the screen only once this instance is
        // gone.
        repairStarter?.openMajorVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ResetActionFlag) {
        // The starter is built once and captures the collaborators and the streaming value present
        // at the first flag. Later flags reuse it.
        if (repairStarter == null) {
            repairStarter = RepairStarter(
                this, roomType, InteractSteamSupplier.isSteamingValue(),
                videoMajorManager, hostStateBarPresenter, actorListEventHandler, finishClassBarPresenter
            )
        }
        repairStarter!!.onResetAction(flag)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only acts when switches are enabled and the main-uid flag is set for the course; a
        // missing model checks course id 0. Both volume keys set the ear-return volume to the
        // current music volume, with 50 as the fallback when no AudioManager is found. The key
        // then still goes to super.
        if (SwitcherValues.isEnabled && SharePreferenceUtil.hasLiveMainUidFlag(this, enterClassModel?.courseId ?: 0)) {
            var max = 50
            val systemService = this.getSystemService(AUDIO_SERVICE)
            if (systemService is AudioManager) {
                max = systemService.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP ->{
                    /** 设置耳返音量大小 */
                    NERtcEx.getInstance().setEarbackVolume(max)
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    /** 设置耳返音量大小 */
                    NERtcEx.getInstance().setEarbackVolume(max)
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNetworkChanged(hasNetwork: Boolean, onWifi: Boolean, sign: Boolean) {
        super.onNetworkChanged(hasNetwork, onWifi, sign)
        // Calls the NetStateBad handler directly instead of posting it, with 0 when a network
        // exists and 2 when it does not.
        onEvent(NetStateBad(if (hasNetwork) 0 else 2))
        // The warning shows only on a non-Wi-Fi connection with sign set. Its first listener does
        // nothing and its second finishes the screen.
        if (hasNetwork && !onWifi && sign) {
            NetworkWarning.showNetworkDialog(this,
                DialogInterface.OnClickListener { _, _ -> },
                DialogInterface.OnClickListener { _, _ -> finish() })
        }
    }

    override fun onPause() {
        super.onPause()
        BaseActivityUtils.onActivityPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Runs the camera and mic check before the base class handles the result.
        RequestPermission.ensureCameraAndMic(this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SuspendUtils.handlePermissionResult(this, requestCode, grantResults)

        log2sd("onRequestPermissionsResult " + permissions.contentToString() + " " + grantResults.contentToString() + " ")
    }

    override fun onResume() {
        super.onResume()
        // Marks this qun and chapter as the working one. releaseResources resets both to 0.
        enterClassModel?.let {
            PushDataMgr.updateWorkingQun(it.qunId, it.chapterId)
        }
        // Refreshes chat only for AI courses viewed by a non-master in landscape.
        if (getModel().isAiCourse() && (!getModel().isMaster) && ScreenSupplier.getScreenParam().isLandscape) {
            liveContentLayout.updateChat()
        }
        AppUtils.ensureLavaReady()
        CourseLinkSource.clear()
    }

    override fun onStart() {
        super.onStart()
        RequestPermission.checkCameraAndMic(this, true)
    }

    /**
     * Pauses background audio playback and hides its float view when this screen resumes.
     */
    override fun onResume4FloatLayout() {
        AudioBackPresenter2.pauseAudio(this)
        AudioBackPresenter2.hideFloatView(this)
    }

    override fun onPushMessage(string: String, jsonObject: JSONObject) {
        // Push messages are dropped while a repair runs or the screen is finishing.
        if (!isRepairStarting && !this.isFinishing) {
            livePushManager?.onPush(string, jsonObject)
        }
    }

    override fun onStop() {
        super.onStop()
        // Saves the switcher state every time the screen stops, not only at destroy.
        stopMajorInit()
    }

    /**
     * Progress dialogs stay away while a repair restart is running.
     */
    override fun isHideProgressAnimating(): Boolean = isRepairStarting

    override fun refreshBoard() {
        boardFragmentManager.showHandoutList()
    }

    override fun onSelectHandout() {
        boardFragmentManager.showHandoutList()
    }

    /**
     * True only when the view-size presenter exists and the board is on top.
     */
    fun isViewSizeActive(): Boolean {
        return liveViewSizePresenter?.isBoardTop() == true
    }

    /**
     * Toggles first, then reads the new state back to sync the controller, the orientation and the
     * screen parameter. For example, entering full screen sets all three to true. The barrage is
     * stopped on each toggle.
     */
    fun onFullScreenToggle() {
        liveViewSizePresenter?.toggleFullScreen()
        controllerView.fullScreen = isViewSizeFullScreen
        liveBarrageUtil?.stopBarrage()
        setOrient(isViewSizeFullScreen)
        ScreenSupplier.getScreenParam().isLandscape = isViewSizeFullScreen
    }

    override fun getEnvironment(): IEnvironment {
        return environment!!
    }

    override val contentLayout: LiveContentLayout?
        get() {
        return liveContentLayout
    }

    /**
     * A null slice is ignored. Otherwise it becomes the current slice before the board shows it.
     */
    override fun onSliceShown(shown: Slice?) {
        val slice = shown ?: return
        RoomBoardSupplier.setCurrentSlice(slice)
        boardFragmentManager.showSlice(slice)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") flag: PushLoginHelper.LogoutFlag) {
        // Stops the video when the logout flag arrives. The manager must still exist, since it is
        // dereferenced with !!.
        videoMajorManager!!.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: VolumeFlag) {
        // The mic volume level is shown only while switches are enabled.
        if (SwitcherValues.isEnabled) {
            controllerView.setMicVolume(flag.volume10)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NetStateBad) {
        log2sd("onEvent NetStateBad isBad=" + flag.hasExtra())
        // Events from the bus and the direct call in onNetworkChanged both end here.
        onNetStateBad(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(roomUser: RoomUser) {
        // Only a user whose action is false is removed from the actor list, by account.
        if (!roomUser.action) {
            actorListEventHandler?.removeByNeAccount(roomUser.account)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") connectingFlag: ChangeMicConnectingFlag) {
        // When both the activity flag and the actual screen say landscape, the video refresh waits
        // 500 ms and always passes true. Otherwise it runs at once with the current landscape
        // flag.
        if (isLandScape && ScreenUtils.isLandscapeScreen(this)) {
            videoLayout?.postDelayed({ actorListVideoPresenter?.updateVideo(true) }, 500L)
        } else {
            actorListVideoPresenter?.updateVideo(isLandScape)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(exam: MarkReadFlag) {
        // The same exam is shown both as an exam and as practise cards in chat.
        showExamInChat(exam.exam)
        showPractiseCardsInChat(exam.exam)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatInteractEventFlag) {
        videoLayout?.let {
            // Shows the answer statistics over the video layout, using the flag's enable value. It
            // is skipped when there is no video layout.
            AnswerStatMessenger.show(this, it, flag.enable)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonStartFlag) {
        // Failed starts are ignored. A successful start schedules the landscape pager refresh and
        // turns on ear return at the current music volume, under the same switch and course
        // conditions as onKeyDown. It also unhides the chat input and requests top data for the
        // area currently on top.
        if (flag.isSuccess) {
            scheduleLandscapeRefresh()
            if (SwitcherValues.isEnabled && SharePreferenceUtil.hasLiveMainUidFlag(this, enterClassModel?.courseId ?: 0)) {
                var max = 50
                val systemService = this.getSystemService(AUDIO_SERVICE)
                if (systemService is AudioManager) {
                    max = systemService.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
                NERtcEx.getInstance().enableEarback(true, max)
                NERtcEx.getInstance().setEarbackVolume(max)
            }
            liveContentLayout.getLiveChatFragment()?.keyboard?.setInputLayoutHidden(false)
            val isBart = liveViewSizePresenter?.isBoardTop() == true
            requestTopData(!isBart)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(receive: LessonPositionReceive) {
        // Reset to invalid first, so a receiver without a provider reports no position.
        receive.isValid = false
        val position = getLivePositionProvider()
        if (position != null) {
            receive.isValid = true
            receive.currentMs = position.getLivePosition()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ScreenShareFlag) {
        // Screen-share events are ignored during a repair and otherwise go to the lazy helper.
        if (isRepairStarting) {
            return
        }
        screenShareUtil.onEvent(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") flag: JumpFlag) {
        // Goes through the finish override, so the tip is dismissed and chat reloaded.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InteractMode) {
        // The manager's switch value is the inverse of the interact mode's enabled state.
        videoMajorManager?.setSwitchValue(!flag.isEnabled())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        videoMajorManager?.onRoomAction(flag)
    }

    override fun onInputToggled(visible: Boolean) {
        // In portrait only, the bar hides while input shows and returns when it hides.
        if (!ScreenSupplier.getScreenParam().isLandscape) {
            setBarVisibility2(!visible)
        }
    }

    fun isActive(): Boolean {
        return !isFinishing
    }

    override fun notifyClose() {
        // Requires a live scene, since it is dereferenced with !!. Its start time is reset to 0
        // before the state bars refresh and the scale button turns off.
        RoomInteractSupplier.getLiveScene()!!.startTime = 0L
        actorListEventHandler?.refreshStateBars()
        controllerView.updateVideoScaleButton(false)
    }

    fun showMediaControls() {
        controllerView.updateReversePageState(true)
    }

    override fun isAreaShowing(): Boolean {
        // A shown area here simply means the controller's video is on.
        return controllerView.isVideoOn
    }

    override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? {
        return null
    }

    companion object {
        /**
         * Holds the last registered instance weakly, so the reference never keeps a destroyed
         * activity alive.
         */
        private val activityRef = AtomicReference<WeakReference<MajorVideoActivity?>?>()

        fun launch(activity: BaseActivity, model: EnterClassModel) {
            val intent = Intent(activity, MajorVideoActivity::class.java)
            EnterClassUtil.putEnterModel(intent, model)
            activity.startActivity(intent)
        }

        /**
         * Same as launch, but also writes the reset extras, including whether screen share should
         * start.
         */
        fun launchWithReset(activity: BaseActivity, model: EnterClassModel, shouldStartScreenShare: Boolean) {
            val intent = Intent(activity, MajorVideoActivity::class.java)
            EnterClassUtil.putEnterModel(intent, model)
            ViewerResetter.putResetExtras(intent, shouldStartScreenShare)
            activity.startActivity(intent)
        }

        // Returns true while another live instance is still open; otherwise registers this one.
        private fun checkAndRegister(activity: MajorVideoActivity): Boolean {
            synchronized(activityRef) {
                val ref = activityRef.get()
                val old = ref?.get()
                // An older instance blocks only while it is still alive: not collected, not
                // destroyed, not finishing and not repairing. For example, a finishing or
                // repairing instance is replaced by the new one.
                if (null != old && !old.isDestroyed && !old.isFinishing && ! old.isRepairStarting) {
                    return true
                }
                activityRef.set(WeakReference(activity))
                return false
            }
        }
    }
}
