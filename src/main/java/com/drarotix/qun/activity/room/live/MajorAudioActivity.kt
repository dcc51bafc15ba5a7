/*
 * Runs the audio live classroom screen. onCreate parses the enter-class model from the intent and
 * refuses a second live instance. It then builds the views, fragments and presenters in a fixed
 * order, because later steps dereference with !! what earlier steps create. Pushes go through
 * onPushMessage to LivePushManager, which calls back into the IPushAction object to start, pause,
 * end or leave. EventBus events and network callbacks drive resets, mic, sound and the repair
 * view. Room state lives in process-wide suppliers, so releaseResources resets them, and a reset
 * relaunches the activity with a model.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.live.chat.courselink.control.CourseLinkLandscapeButtonControl
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveBoardFragment
import com.drarotix.qun.activity.live.live.LiveEnterTips
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveInitImpl
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.LiveVideoFragment
import com.drarotix.qun.activity.live.live.NickNameDialog
import com.drarotix.qun.activity.live.live.SpeakerConfig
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
import com.drarotix.qun.activity.live.live.presenter.PlayPresenterManager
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
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.ActorListFlag
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorListVideoPresenterImpl
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarLandscape
import com.drarotix.qun.activity.room.interact.view.HostStateBarModel
import com.drarotix.qun.activity.room.interact.view.HostStateBarPresenterImpl
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.beforelesson.SpeakerFragment
import com.drarotix.qun.activity.room.live.controller.WaitStartFragmentManager
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFlag
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.live.livedata.PausePromptPresenterImpl
import com.drarotix.qun.activity.room.live.livedata.PausePromptViewImpl
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter
import com.drarotix.qun.activity.room.live.mix.MixContract
import com.drarotix.qun.activity.room.live.mix.MixPresenterImpl
import com.drarotix.qun.activity.room.live.mix.data.MusicDataSource
import com.drarotix.qun.activity.room.live.mix.data.MusicDataSourceImpl
import com.drarotix.qun.activity.room.live.model.LessonPositionReceive
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.live.model.LiveResetFlag
import com.drarotix.qun.activity.room.live.model.MediaPreparedFlag
import com.drarotix.qun.activity.room.live.play.PlayMessenger
import com.drarotix.qun.activity.room.live.play.PlayUtils
import com.drarotix.qun.activity.room.live.play.PlayViewData
import com.drarotix.qun.activity.room.live.play.PlayViewImpl
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.live.push.IPushAction
import com.drarotix.qun.activity.room.live.push.LivePushManager
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarPresenterImpl
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.live.widget.SwitchController
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.note.data.AddNoteHelper
import com.drarotix.qun.activity.room.note.data.IAddNoteHelper
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.replay.board.ReplayBoardFragment
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.activity.room.star.view.LiveMyStarDialog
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
import com.drarotix.qun.databinding.ActivityMajorAudioBinding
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
import com.drarotix.qun.utils.RequestPermission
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
 * Implements many callback interfaces so that the presenters, fragments and controllers it builds
 * can be handed `this`. Several of the getters those interfaces require return null here: the play
 * controller, the state bar presenter, both course link presenters, the live position provider and
 * the bottom button controller. Collaborators that read them must handle the null.
 */
class MajorAudioActivity : BaseActivity(), LiveControllerListener,
    OnChatFragmentInteractionListener, OnPushLiveShowListener, LiveViewSizePresenter.OnUpdateViewSizeListener,
    LiveVideoFragment.OnListener,
    IGetLiveModel, IHandoutPage, IKeeper, ILiveRoomView, LiveRoomContract.IBoardView,
    IContext, IChatListener, IRiseBarListener, IHideProgressAnimation, SwitcherContract.ICallBack, IAreaShowSetup,
    ActorListEventHandler.IInstance, IGetMixPresenter, IGetMediaController, IGetLivePosition, StateBarContract.IGetInstance,
    SpeakerFragment.IListeners, ITabContent, CourseLinkWindowContract.IGetPresenter, CourseLinkDialogContract.IGetPresenter,
    LiveExtensionEnvironment.ICallback, IGetFullScreenControl, IGetPointsLiveData, EditNotePresenter.ConfirmClickListener,
    IGetSnapShot, LearningPrompter.ILearn, IAddNoteHelper {

    /**
     * Assigned only in initFragment. getWaitStartFragmentManager, PreviewHandoutFlag and the push
     * action's startPush read it, so any of them reached before initFragment throws an
     * uninitialized-property error.
     */
    private lateinit var waitStartFragmentManager: WaitStartFragmentManager
    /**
     * Built in initPausePrompt over the reset and reset-failed layouts. Its isRepairVisible()
     * answer decides whether onDestroy releases the room, whether canInteract and needKeep return
     * true, and whether progress animations are hidden.
     */
    private var viewerResetter: ViewerResetter? = null
    /**
     * True from doReset until resetViewerView. While it is true, ResetActionFlag, onBack and push
     * messages are ignored, and ActorListFlag takes the repair path. checkAlreadyRunning also lets
     * a new instance replace one that has it set.
     */
    private var resetting = false
    /**
     * Set when checkAlreadyRunning refuses this launch. onDestroy then skips every cleanup step,
     * so the instance that is already running keeps its shared room state.
     */
    private var rejectedLaunch = false

    /**
     * Created last in onCreate. Until then onPushMessage drops messages through the ?. call.
     */
    private var livePushManager: LivePushManager? = null

    private var switchController: SwitchController? = null

    private var musicSource: MusicDataSource.ISource? = null
    private var mixPresenter: MixContract.IPresenter? = null

    private var interactPresenter: LiveRoomContract.IInteractPresenter? = null
    private var actorListVideoPresenter: ActorListVideoContract.IPresenter? = null
    private var courseLinkButtonControl: CourseLinkLandscapeButtonControl? = null
    private var chatFragmentListener: OnChatFragmentListener? = null

    private var capturePresenter: CapturePresenterImpl? = null
    /**
     * View, callback and presenter for playback, all built together in initPlayPresenters. The
     * presenter is handed both of the others.
     */
    private var playView: RoomPlayContract.IView? = null
    private var playCallback: RoomPlayContract.ICallback? = null
    private var playPresenter: RoomPlayContract.IPresenter? = null

    private var mediaControllerTouchHelper: LiveMediaControllerTouchHelper? = null

    /**
     * Nulled by releaseResources. Methods that use !! on it throw after a release, while getModel
     * re-parses it from the intent.
     */
    private var enterClassModel: EnterClassModel? = null
    private var enterClassBean: EnterClassBean? = null

    private var boardController: IBoardFragmentController? = null
    private var viewSizePresenter: LiveViewSizePresenter? = null

    private var chatManager: LiveChatManagerBase? = null
    private var questionUtil: LiveQuestionUtil? = null
    private var barrageUtil: LiveBarrageUtil? = null

    private var viewPagerWorker: ViewPagerWorker? = null

    private var learnDeviceLiveData: LearnDeviceLiveData? = null
    private var speakerConfig: SpeakerConfig? = null
    private var environment: IEnvironment? = null
    private var pausePromptPresenter: PausePromptContract.IPresenter? = null

    private var hostStateBarView: HostStateBarContract.IView? = null
    private var hostStateBarPresenter: HostStateBarContract.IPresenter? = null

    private var finishClassBarPresenter: FinishClassBarContract.IPresenter? = null
    private var finishClassBarView: FinishClassBarContract.IView? = null

    private var actorListEventHandler: ActorListEventHandler? = null

    /**
     * Built during construction with `this`; its chapter id is set in onCreate once the model is
     * parsed.
     */
    private val segmentDataSource = SegmentDataSourceImpl(this)
    private val addNoteHelper = AddNoteHelper(this)
    /**
     * Taken from EnterClassSupplierUtils.maxActiveId() in onCreate. It keys RoomDataSupplier,
     * LessonProgressDataSource, the major-speaker checks and unregistering, so it must be set
     * before any of those run.
     */
    private var roomId = 0
    private val fullScreenLiveData = FullScreenLiveData()
    private val enterTips = LiveEnterTips(this)

    /**
     * The data source hands back this activity whenever the control asks, so the control can
     * switch full screen on it.
     */
    private val fullScreenControl = FullScreenControl(object : FullScreenControl.DataSource {
        override fun getActivity(): BaseActivity {
            return this@MajorAudioActivity
        }
    })

    /**
     * Given to whichever board fragment initFragment creates. Closing the small window hides the
     * board through onBoardToggle(false), and switching brings the board to the top.
     */
    private val mBoardSmallControllerListener = object : SmallWindowController.Listener {
        override fun onClose(context: Context) {
            onBoardToggle(false)
        }

        override fun onSwitch() {
            setBoardTop()
        }
    }

    private lateinit var binding: ActivityMajorAudioBinding

    /**
     * Needs enterClassBean and hostStateBarPresenter non-null, so onCreate calls it after
     * initViews, where initHostStateBar creates the presenter.
     */
    private fun initActorListEventHandler() {
        actorListEventHandler = ActorListEventHandler(this, enterClassBean!!, hostStateBarPresenter!!, null)
    }

    /**
     * Resets the interaction state before observing it. After that, every non-null state change
     * hides the chat panel through getEnvironment, which needs environment already set in
     * onCreate.
     */
    private fun initRoomInteractState() {
        RoomInteractStateSupplier.initState()
        RoomInteractStateSupplier.getStateLiveData().observe(this) { state ->
            if (state == null) return@observe
            getEnvironment().hideChatPanel()
        }

        // viewSizePresenter exists here because onCreate runs initViewSizePresenter before
        // initPresenters.
        viewSizePresenter?.addFrontView(findViewById<View>(R.id.fab_hand_up))
        NeChannelManager.initSdk()
    }

    /**
     * Publishes the model's live status before any view reads LiveStatusSupplier. It also clears
     * the switch values left by an earlier room.
     */
    private fun initLearnDevice() {
        learnDeviceLiveData = LearnDeviceLiveData()
        LiveStatusSupplier.statusLiveData.value = enterClassModel!!.liveStatus
        SwitcherValues.reset()
    }

    /**
     * Must run last in onCreate: the constructor below dereferences learnDeviceLiveData,
     * questionUtil, chatManager, playPresenter, hostStateBarPresenter, actorListEventHandler and
     * speakerConfig with !!, and any of them still null would throw.
     */
    private fun initLivePushManager() {
        // LivePushManager calls startPush on start_live, pausePush on start_live while paused (the
        // lesson resumes), stopPush on pause_live and resumePush once the leave is confirmed.
        val action = object : IPushAction {
            // Drops the wait-start screen, publishes status 1 and starts playback through
            // resumeLesson before the entry tip is dismissed.
            override fun startPush() {
                waitStartFragmentManager.release()
                setLiveStatus(1)
                resumeLesson()
                enterTips.dismissPopup()
            }

            override fun stopPush() {
                onLiveEnded()
            }

            // Publishes status 1, but restarts playback only when the controller reports video on
            // (isPlayEnabled).
            override fun pausePush() {
                setLiveStatus(1)
                if (isPlayEnabled()) {
                    restartLive()
                }
                enterTips.dismissPopup()
            }

            // finish() here is this class's override, which dismisses the tips and clears chat
            // before the platform finish runs.
            override fun resumePush() {
                if (isFullScreen()) {
                    viewSizePresenter?.toggleFullScreen()
                }
                finish()
            }
        }

        // Absent collaborators are passed as null, and boardController may itself be null if
        // initFragment created none.
        livePushManager = LivePushManager(
            this, enterClassModel!!, learnDeviceLiveData!!, this,
            action, questionUtil!!, chatManager!!, playPresenter!!, binding.mediaController, null,
            null, hostStateBarPresenter!!, null, actorListEventHandler!!,
            null, speakerConfig!!, boardController, binding.liveContentLayout, null, this
        )
    }

    /**
     * Builds the interact presenter, play view, messenger and play presenter in that order,
     * because each later one takes the earlier ones.
     */
    private fun initPlayPresenters() {
        // Switching flips between video-top and board-top by inverting the current isVideoTop().
        val boardCallback = object : SmallWindowController.Listener {
            override fun onSwitch() {
                showLiveState(!isVideoTop())
            }
        }

        // 视频播放
        binding.layoutVideo.post {
            initPlayMode()
        }

        interactPresenter = InteractPresenterImpl(this, enterClassModel!!, null,
            actorListVideoPresenter!!,
            null
        ).apply {
            setListener(boardCallback)
        }
        // The view sizes the video layout through viewSizePresenter, which must already exist
        // (!!).
        playView = PlayViewImpl(binding.layoutVideo, viewSizePresenter!!)
        playCallback = PlayMessenger(
            this, binding.layoutBoard, binding.switcherControllerView, binding.flMediaController, null,
            binding.mediaController
        )
        // The manager gets the model wrapped in PlayViewData, the view and callback built above,
        // and the interact presenter.
        playPresenter = PlayPresenterManager(
            this,
            PlayViewData(enterClassModel!!),
            this,
            playView!!,
            playCallback!!,
            null,
            interactPresenter,
            mediaControllerTouchHelper?.getInteractStatusListener()
        )
    }

    /**
     * The actor list presenter is created and attached to the media controller first, because
     * InteractPresenterImpl takes it with !!.
     */
    private fun initPresenters() {
        actorListVideoPresenter = ActorListVideoPresenterImpl(enterClassModel!!, binding.mediaController)
        binding.mediaController.setPresenter(actorListVideoPresenter!!)
        initPlayPresenters()
        initRoomInteractState()
    }

    /**
     * Besides the pause prompt, creates the ViewerResetter over the reset view and the
     * reset-failed container.
     */
    private fun initPausePrompt() {
        val impl = PausePromptViewImpl(findViewById<TextView>(R.id.tv_pause_prompt))
        pausePromptPresenter = PausePromptPresenterImpl(enterClassBean!!, impl)
        viewerResetter = ViewerResetter(
            this, enterClassModel!!, binding.rplReset, binding.rplResetFailed.container
        )
    }

    /**
     * Registers with LearningPrompter and hands it the chapter, title, course, qun and current
     * uid. releaseResources calls uninit to undo this.
     */
    private fun initLearningPrompt() {
        LearningPrompter.init(this)
        LearningPrompter.setChapterData(
            LearningPrompter.LearnChapterBean(enterClassModel!!.chapterId, enterClassModel!!.title, enterClassModel!!.courseId,
                enterClassModel!!.qunId, OnlineData.getUid())
        )
    }

    /**
     * The portrait bar must exist and implement the view contract (!!), while the landscape bar is
     * optional (?.). Both share one presenter, which speakerConfig and the finish-class bar
     * presenter also receive.
     */
    private fun initHostStateBar() {
        hostStateBarView = findViewById<View>(R.id.host_bar) as HostStateBarContract.IView?
        val hostStateBarLandscape = findViewById<HostStateBarLandscape>(R.id.host_bar_landscape)
        hostStateBarPresenter = HostStateBarPresenterImpl(
            this,
            HostStateBarModel(roomId, enterClassBean!!, enterClassModel!!.host),
            hostStateBarView!!, hostStateBarLandscape, this, this
        )
        hostStateBarView!!.setPresenter(hostStateBarPresenter!!)
        hostStateBarLandscape?.setPresenter(hostStateBarPresenter!!)

        speakerConfig = SpeakerConfig(this, enterClassModel!!, hostStateBarPresenter!!)
        // verifyTeacher runs at once, so speakerConfig acts on the host bar presenter during
        // onCreate.
        speakerConfig!!.verifyTeacher()

        finishClassBarView = findViewById<View>(R.id.finish_lesson_bar) as FinishClassBarContract.IView?
        finishClassBarPresenter = FinishClassBarPresenterImpl(this, roomId, finishClassBarView!!, hostStateBarPresenter)
        finishClassBarView!!.setPresenter(finishClassBarPresenter!!)
    }

    /**
     * findViewById result is forced non-null, so the layout must contain fl_media_controller. The
     * size is computed once right away, and the music mix presenter is created here as well.
     */
    private fun initViewSizePresenter() {
        val overMediaController = findViewById<View>(R.id.fl_media_controller)
        viewSizePresenter = LiveViewSizePresenter(
            this, binding.layoutBoard, binding.layoutVideo, binding.liveContentLayout, overMediaController!!
        )
        viewSizePresenter!!.setViewSizeListener(this)
        viewSizePresenter!!.refreshViewSize()
        initMusicSource()
    }

    /**
     * initHostStateBar runs inside this method, so hostStateBarPresenter exists before
     * initActorListEventHandler is called.
     */
    private fun initViews() {
        binding.liveContentLayout.listeners = (object : LiveContentLayout.IClickListeners {
            override fun onClose() {
            }

            // A tap on the content layout's show action asks the play presenter to show playback;
            // playPresenter is forced non-null.
            override fun onClickShow() {
                playPresenter!!.showPlay()
            }
        })

        binding.mediaController.setLiveControllerListener(this)
        initBarrageUtil()
        initEnterTips()
        initHostStateBar()

        // Created before updateSwitchControllers, which sets its middle, right and mic visibility.
        switchController = SwitchController(this, roomId, this)
        updateSwitchControllers()
    }

    /**
     * Reads false while viewSizePresenter has not been built.
     */
    private fun isFullScreen(): Boolean {
        return viewSizePresenter != null && viewSizePresenter!!.isFullScreen
    }

    /**
     * Reads the video layout's visibility: true whenever layoutVideo is INVISIBLE or GONE.
     */
    private fun isBoardHidden(): Boolean {
        return binding.layoutVideo.visibility != View.VISIBLE
    }

    /**
     * && binds tighter than ||. A teacher in an audio live gets the mic; a non-teacher gets it
     * only for a book course. For example, teacher=true on a non-audio-live model gives false.
     */
    private fun shouldShowMic(): Boolean {
        return enterClassModel!!.isTeacher && LearnMethod.isAudioLive(enterClassModel!!) || !enterClassModel!!.isTeacher && enterClassModel!!.isBookCourse()
    }

    /**
     * False while viewSizePresenter is null, so callers treat an unbuilt layout as board-top.
     */
    private fun isVideoTop(): Boolean {
        return viewSizePresenter != null && !viewSizePresenter!!.isBoardTop()
    }

    /**
     * On success the new nickname is written into the model, and the icon is redrawn with the
     * short display name built from nickname, nick and account.
     */
    private fun showNickNameDialog() {
        val dialog = NickNameDialog.newInstance(enterClassModel!!.qunId)
        dialog?.setOnSuccessListener { result: String ->
            enterClassModel!!.userBean.nickname = result
            MyIconManager.updateIcon(
                this@MajorAudioActivity,
                DisplayNameUtil.getShortDisplayName(null, enterClassModel!!.userBean.nickname, enterClassModel!!.userBean.nick, enterClassModel!!.userBean.account)
            )
        }
        dialog?.show(supportFragmentManager, "")
    }

    /**
     * Publishes status 4, hides the actor list and turns sound back on through
     * onSoundToggle(true).
     */
    private fun onLiveEnded() {
        setLiveStatus(4)
        binding.mediaController.setActorListVisible(false)
        onSoundToggle(true)
    }

    private fun restartLive() {
        resumeLesson()
    }

    /**
     * Ends a reset: the resetter shows success and resetting is cleared. In landscape the pager is
     * shown one second later.
     */
    private fun resetViewerView() {
        viewerResetter?.onSuccess()
        resetting = false
        if (isLandScape) {
            binding.liveContentLayout.postDelayed({ binding.liveContentLayout.showPager() }, 1000)
        }
    }

    /**
     * Releases everything, launches a new instance with the reset extras, then finishes this one
     * two seconds later. It calls super.finish so the override's chat clearing is skipped; the
     * delayed block dismisses the tips itself.
     */
    private fun restartWithModel(model: EnterClassModel) {
        releaseResources() // 先释放资源, 然后再重启
        start(this, model, reset = true)
        binding.root.postDelayed({
            viewerResetter?.logStep(" rerun $this ")
            enterTips.dismissPopup()
            super.finish()
        }, 2000)
    }

    /**
     * Handles only resets for this activity and only when not already resetting. Offline shows a
     * toast and stops. Asking first is needed when an interaction is active, or when this device
     * is the major speaker on a started audio live. Otherwise doReset runs at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetActionFlag) {
        if (resetting) return
        if (event.activity == this) {
            if (!NetworkStateUtils.isConnected(this)) {
                ToastUtil.show(R.string.repair_network)
                return
            }

            val needAskTeacher = MajorDeviceSupplier.isMajorSpeaker(roomId) && enterClassModel != null && enterClassModel!!.isAudioLive()
                    && LiveStatusSupplier.isLiveStarted()

            if (RoomInteractStateSupplier.isActiveState() || needAskTeacher) {
                showResetDialog()
                // The dialog path re-enables the sender's view so it can be tapped again after a
                // cancel.
                event.view.isEnabled = true
            } else {
                doReset()
            }
        }
    }

    /**
     * Uses the interact-specific message only when an interaction is active and this device is not
     * the major speaker. Confirming runs doReset; cancel does nothing.
     */
    private fun showResetDialog() {
        val builder = MyAlertDialog.Builder(this)
        var resId = R.string.room_reset_confirm
        if (RoomInteractStateSupplier.isActiveState() && !MajorDeviceSupplier.isMajorSpeaker(roomId)) {
            resId = R.string.room_reset_confirm_interact
        }
        builder.setMessage(resId)
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.setPositiveButton(R.string.str_ok) { di: DialogInterface?, i: Int -> doReset() }
        builder.create().show()
    }

    /**
     * Marks the reset and disables the actor list. With an active interaction, only the major
     * speaker closes it and stops playback. Without one, playback stops before the progress view
     * shows. The reset ends later in resetViewerView, reached from LessonStartFlag,
     * MediaPreparedFlag or ActorListFlag.
     */
    private fun doReset() {
        resetting = true
        actorListEventHandler?.setEnabled(false)
        if (RoomInteractStateSupplier.isActiveState()) {
            viewerResetter?.onProgress()
            if (MajorDeviceSupplier.isMajorSpeaker(roomId)) {
                closeInteract()
                playPresenter?.stop()
            }
        } else {
            playPresenter?.stop()
            viewerResetter?.onProgress()
        }
    }

    fun refreshStateBar() {
        binding.mediaController.stateBarController?.updateConnectingView()
    }

    /**
     * Moves the barrage onto the board layout, hides the play float and shows the board float, so
     * only the lower window floats.
     */
    private fun setBoardTop() {
        log2sd("setBoardTop ")
        viewSizePresenter?.setBoardTop()
        barrageUtil!!.setView(binding.layoutBoard)
        playPresenter!!.setFloatVisible(false)
        boardController?.setFloatVisible(true)
        binding.mediaController.setIsVideoTop(false)
    }

    /**
     * Shows all switches first, then hides at most one pair: audio live hides the video switches,
     * and otherwise a missing handout hides the board switches. The mic button follows
     * shouldShowMic.
     */
    private fun updateSwitchControllers() {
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

        val visible = shouldShowMic()
        binding.mediaController.micVisible = visible
    }

    /**
     * Does nothing for a null or audio-live model, so showLiveState(true) leaves an audio room
     * board-top.
     */
    private fun setVideoTop() {
        log2sd("setVideoTop")
        if (enterClassModel != null && !enterClassModel!!.isAudioLive()) {
            viewSizePresenter?.setVideoTop()
            barrageUtil!!.setView(binding.layoutVideo)
            playPresenter?.setFloatVisible(true)
            boardController?.setFloatVisible(false)
            binding.mediaController.setIsVideoTop(true)
        }
    }

    private fun setBarVisible(visible: Boolean) {
        binding.liveContentLayout.setBarVisibility(visible)
    }

    /**
     * Prompts only when nick equals the empty string; any other value, null included, skips the
     * dialog.
     */
    private fun checkNickName() {
        if ("" == enterClassModel!!.userBean.nick) {
            showNickNameDialog()
        }
    }

    /**
     * AI courses get a ReplayBoardFragment and others a LiveBoardFragment. Both are added under
     * tag "broad" and become boardController. The chat manager, pager worker and wait-start
     * manager are created afterwards, in that order.
     */
    private fun initFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val baseFragment: BaseFragment
        boardController = if (enterClassModel?.isAiCourse() == true) {
            val fragment = ReplayBoardFragment.newInstance()
            baseFragment = fragment
            fragment.setListener(mBoardSmallControllerListener)
            fragment
        } else {
            val fragment = LiveBoardFragment.newInstance()
            baseFragment = fragment
            fragment.setListener(mBoardSmallControllerListener)
            fragment
        }
        ft.add(R.id.layout_board, baseFragment, "broad")
        ft.commit()

        // The chat data source reads the model through getModel, so it still gets a model after
        // releaseResources nulls the field.
        chatManager = LiveChatManagerBase.create(object : LiveChatManagerBase.ILiveChatManagerDataSource {
            override fun getContext(): Context = this@MajorAudioActivity

            override fun getModel(): EnterClassModel = this@MajorAudioActivity.getModel()
        })

        // Student changes notify the host bar of hand-ups, closing chat re-measures the layout,
        // and input mode toggles the bar.
        val pagerCallback = object : ViewPagerWorker.ICallback {
            override fun onStudentsChanged() {
                hostStateBarPresenter?.onHandUpChanged(true)
            }

            override fun onChatClosed() {
                viewSizePresenter?.refreshViewSize()
            }

            override fun onInputModeChanged(visible: Boolean) {
                setBarVisible(visible)
            }

            override fun onStudentsUpdated() {
            }
        }
        // init runs right after construction, before the wait-start manager exists.
        viewPagerWorker = ViewPagerWorker(binding.liveContentLayout, enterClassModel!!, chatManager!!, pagerCallback)
        viewPagerWorker!!.init()

        waitStartFragmentManager = WaitStartFragmentManager(
            roomId, findViewById<FrameLayout>(R.id.layout_over_media_controller), this, this
        )
    }

    override fun showLiveState(videoTop: Boolean) {
        if (videoTop) {
            setVideoTop()
        } else {
            setBoardTop()
        }
    }

    /**
     * Called from the posted block in initPlayPresenters and again from onViewReady, so
     * capturePresenter is replaced on the second call. Video is on top unless a handout exists
     * without main video, or the course is audio live. A handout present with isMainVideo false
     * gives board-top.
     */
    private fun initPlayMode() {
        ActorVideoDataSource.reset(enterClassModel!!)
        showLiveState(!(RoomBoardSupplier.hasHandout() && !enterClassModel!!.isMainVideo())
                && !enterClassModel!!.isAudioLive())
        val isVideoOnly = LearnMethod.isVideoOnly(
            enterClassModel!!
        )
        if (isVideoOnly) {
            binding.layoutBoard.visibility = View.GONE
        }
        // The device live data is the inverse of isOpenVideo.
        learnDeviceLiveData!!.value = !enterClassModel!!.isOpenVideo
        // 更新暂停提示语
        updatePausePrompt()
        // A capture presenter is built only when the model allows capture, sized for video-only
        // when LearnMethod says so.
        if (enterClassModel != null && enterClassModel!!.isAllowCapture) {
            capturePresenter = CapturePresenterImpl(
                this, R.id.layout_capture, binding.mediaController,
                LearnMethod.isVideoOnly(enterClassModel!!)
            )
        }
    }

    /**
     * Rebinds the environment on each call; getEnvironment throws if environment is still null.
     */
    private fun updatePausePrompt() {
        pausePromptPresenter?.bindEnvironment(getEnvironment())
    }

    private fun initEnterTips() {
        enterTips.postShowTip(enterClassModel, binding.liveContentLayout.bar)
    }

    override fun getPlayController(): IMediaController? {
        return null
    }

    /**
     * Stops playback, push handling, barrage and the mix presenter, unregisters from EventBus and
     * the room, and nulls the model. It resets AddDrawManager, SwitcherValues and the interaction
     * state so the next instance starts clean. Methods that use !! on the model throw after this
     * runs.
     */
    private fun releaseResources() {
        viewerResetter?.logStep(" uninit $this ")
        mixPresenter?.release()
        enterTips.dismissPopup()
        hostStateBarPresenter?.onDestroy()
        LearningPrompter.uninit(this)
        // Clears the live id that onResume sets.
        PushDataMgr.setLiveId(0, 0)
        if (playPresenter != null) {
            playPresenter!!.stop()
        }
        SoftInputUtil.hide(this)
        PushDataMgr.removeListener(this)
        if (barrageUtil != null) {
            barrageUtil!!.cancelSchedule()
        }
        if (livePushManager != null) {
            livePushManager!!.release()
        }
        EventBusUtils.unregister(this)
        enterClassModel = null
        EnterClassSupplierUtils.unregister(roomId)
        LargeDataTransactionUtil.destroy()
        AddDrawManager.reset()
        SwitcherValues.reset()
        RoomInteractStateSupplier.initState()
    }

    /**
     * Synchronized on the activity. A null field is re-parsed from the intent and stored back. If
     * parsing also yields null, a new blank EnterClassModel is returned but not stored.
     */
    override fun getModel(): EnterClassModel {
        synchronized(this) {
            if (enterClassModel == null) {
                enterClassModel = EnterClassUtil.parseModel(intent)
            }
            return enterClassModel ?: EnterClassModel()
        }
    }

    /**
     * Keeps the model and LiveStatusSupplier on the same value, then rebinds the pause prompt.
     */
    private fun setLiveStatus(status: Int) {
        enterClassModel!!.liveStatus = status
        LiveStatusSupplier.statusLiveData.value = status
        updatePausePrompt()
    }

    /**
     * The barrage is scheduled only when screen recording is not allowed. Playback then starts and
     * the layout is re-measured; barrageUtil and playPresenter must exist (!!).
     */
    fun resumeLesson() {
        updatePausePrompt()
        binding.mediaController.resetButtons()
        if (!enterClassModel!!.isAllowRecordScreen) {
            barrageUtil!!.scheduleBarrage()
        }
        playPresenter!!.start()
        viewSizePresenter?.refreshViewSize()
    }

    /**
     * The mix presenter wraps this music source; releaseResources releases it.
     */
    private fun initMusicSource() {
        musicSource = MusicDataSourceImpl(this)
        mixPresenter = MixPresenterImpl(this, musicSource!!)
    }

    /**
     * The barrage draws over the board layout with the barrage text view and shows its default
     * text at once.
     */
    private fun initBarrageUtil() {
        val barrageText = findViewById<TextView>(R.id.barrage_txt)
        barrageUtil = LiveBarrageUtil(binding.layoutBoard, barrageText)
        barrageUtil!!.showDefaultText(mLava)
    }

    /**
     * 设置开麦，关麦
     */
    override fun setMicEnabled(open: Boolean) {
        // While the live is started or paused, a close request only shows a toast and changes
        // nothing. Opening, or closing at other times, updates SwitcherValues, the mic and both
        // controllers.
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
     * 开启或关闭声音
     */
    override fun onSoundToggle(open: Boolean) {
        // Mute is the inverse of open, so onSoundToggle(true) unmutes playback.
        PlayUtils.setMute(!open)
        switchController?.setSoundState(open)
        binding.mediaController.setOpenSound(open)
    }

    /**
     * The "more" toggle opens or closes video playback.
     */
    override fun onMoreToggle(visible: Boolean) {
        log2sd("openVideo $visible")
        playPresenter?.setVideoOpen(visible)
    }

    /**
     * The controller shows its camera button only in the major video room (MajorInitImpl; this
     * room's LiveInitImpl hides it), so nothing here acts on it.
     */
    override fun onCameraToggle(open: Boolean) {
    }

    /**
     * The live board asks for a refresh once a lesson is on; the board controller lays it out again.
     */
    override fun refreshBoard() {
        boardController?.refreshLayout()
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

    override fun onRefresh() {
        binding.mediaController.refreshCapture()
    }

    override fun onSwitch() {
        showLiveState(!isVideoTop())
    }

    /**
     * Skipped when finishing or destroyed. It calls its own NetStateBad handler directly with 2
     * rather than posting to EventBus, then restarts playback.
     */
    override fun onReconnect() {
        if (isFinishing || isDestroyed) return
        ToastUtil.show(R.string.net_status_tip)
        onEvent(NetStateBad(2))
        playPresenter!!.start()
    }

    /**
     * Only in portrait: the bar hides while the soft input shows.
     */
    override fun onInputToggled(isShow: Boolean) {
        if (!ScreenSupplier.getScreenParam().isLandscape) {
            setBarVisible(!isShow)
        }
    }

    override fun isAreaShowing(): Boolean = binding.mediaController.isVideoOn

    /**
     * While the repair view shows it always returns true. Otherwise the master or a compere gets
     * false, and everyone else true.
     */
    override fun canInteract(): Boolean {
        if (viewerResetter?.isRepairVisible() != true) {
            if (enterClassModel?.isMaster == true || RoomCompereSupplier.isCompere) {
                return false
            }
        }
        return true
    }

    /**
     * Showing hides the switcher view and shows the board and controller; the top window follows
     * the video layout's visibility. Hiding changes the layout only while video is visible and the
     * live has started. The size presenter and controller are told the new state either way.
     */
    override fun onBoardToggle(visible: Boolean) {
        log2sd("openBoard $visible")
        if (visible) {
            binding.switcherControllerView.visibility = View.GONE
            binding.flMediaController.visibility = View.VISIBLE
            binding.layoutBoard.visibility = View.VISIBLE
            if (isBoardHidden()) {
                setBoardTop()
            } else {
                setVideoTop()
            }
        } else {
            binding.layoutBoard.visibility = View.GONE
            if (viewSizePresenter?.isVideoVisible() == true && LiveStatusSupplier.isLiveStarted()) {
                if (isBoardHidden()) {
                    binding.switcherControllerView.visibility = View.VISIBLE
                    binding.flMediaController.visibility = View.GONE
                } else {
                    setVideoTop()
                }
            }
        }
        viewSizePresenter?.setOpenBoard(visible)
        binding.mediaController.setOpenBoard(visible)
    }

    /**
     * The presenter toggles first, so the controller flag, orientation and landscape flag read the
     * new isFullScreen() value.
     */
    fun toggleFullScreen() {
        viewSizePresenter?.toggleFullScreen()
        binding.mediaController.setFullScreen(isFullScreen())
        barrageUtil?.scheduleBarrage()
        setOrient(isFullScreen())
        ScreenSupplier.getScreenParam().isLandscape = isFullScreen()
    }

    /**
     * Only in landscape does showing chat call show(false) on the content layout.
     */
    override fun onShowChat() {
        if (ScreenSupplier.getScreenParam().isLandscape) {
            binding.liveContentLayout.show(false)
        }
    }

    override fun createFragment(fragId: Int): Fragment? {
        return binding.liveContentLayout.getFragment(fragId)
    }

    /**
     * Passes the real chat area's top and bottom so the presenter can move the input box.
     */
    override fun onChatAreaChanged(rectReal: Rect) {
        viewSizePresenter?.onMoveInputEditText(rectReal.top, rectReal.bottom)
    }

    /**
     * The repair log is written only while the repair view shows. Chat is cleared before the
     * platform finish. onCreate and restartWithModel call super.finish to skip this.
     */
    override fun finish() {
        enterTips.dismissPopup()
        if (viewerResetter?.isRepairVisible() == true) {
            viewerResetter!!.logStep("finish $this ")
        }

        binding.liveContentLayout.clearChat()
        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Ignored while resetting or with chat showing. Full screen is left first. Otherwise the host
     * bar, the finish bar, playback and the cast presenter each get a chance to consume back, and
     * only if none does does the default back run.
     */
    override fun onBack() {
        if (resetting || binding.liveContentLayout.isChatShowing()) {
            return
        }

        if (SoftInputUtil.isShowing(this)) {
            SoftInputUtil.hide(this)
        }
        if (isFullScreen()) {
            toggleFullScreen()
        } else {
            if (hostStateBarPresenter!!.onBack()) return
            if (finishClassBarPresenter?.onBack() == true) return
            if (!playPresenter!!.onBack() && !binding.mediaController.castPresenter.onBack()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The logged flag is event.hasExtra(); handling goes to the base class's onNetStateBad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetStateBad) {
        log2sd("onEvent NetStateBad isBad=" + event.hasExtra())
        onNetStateBad(event)
    }

    /**
     * isStart resumes the wait-start flow from the handout preview; any other value detaches the
     * preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewHandoutFlag) {
        if (event.isStart) {
            waitStartFragmentManager.resumeFromHandout()
        } else {
            waitStartFragmentManager.hideAndDetachPreview()
        }
    }

    /**
     * A user whose action is false is removed from the actor list by account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(user: RoomUser) {
        if (!user.action) {
            actorListEventHandler?.removeByNeAccount(user.account)
        }
    }

    /**
     * Rebuilds the actor video for the current orientation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeMicConnectingFlag) {
        actorListVideoPresenter?.updateVideo(isLandScape)
    }

    /**
     * During a reset only action 3 matters, and it goes to the resetter. Otherwise action 2 ends
     * any repair view, resets the switches and turns mic and sound on, and action 3 refreshes the
     * state bars. Other actions do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActorListFlag) {
        if (resetting) {
            if (event.action == 3) {
                viewerResetter?.onTeacherLeave()
            }
        } else {
            if (event.action == 2) {
                if (viewerResetter?.isRepairVisible() == true) {
                    resetViewerView()
                }
                SwitcherValues.reset()
                setMicEnabled(true)
                onSoundToggle(true)
            } else if (event.action == 3) {
                actorListEventHandler?.refreshStateBars()
            }
        }
    }

    /**
     * playPresenter must exist (!!). It restarts playback if needed, then passes NetStateBad(0)
     * with a network or NetStateBad(2) without.
     */
    override fun onNetworkChanged(hasNet: Boolean, is4G: Boolean, connected: Boolean) {
        super.onNetworkChanged(hasNet, is4G, connected)
        playPresenter!!.restartIfNeeded(hasNet)
        onEvent(NetStateBad(if (hasNet) 0 else 2))
    }

    /**
     * The same exam goes both to the exam display and to the practice cards in chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MarkReadFlag) {
        showExamInChat(flag.exam)
        showPractiseCardsInChat(flag.exam)
    }

    /**
     * Logs every flag, but only a successful lesson start ends the repair view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonStartFlag) {
        viewerResetter?.logStep("LessonStartFlag $flag")
        if (flag.isSuccess) {
            resetViewerView()
        }
    }

    /**
     * The flag is an out-parameter. With getLivePositionProvider returning null here, isValid
     * stays false and currentMs is never written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonPositionReceive) {
        flag.isValid = false
        val p = getLivePositionProvider()
        if (p != null) {
            flag.isValid = true
            flag.currentMs = p.getLivePosition()
        }
    }

    /**
     * A major speaker ignores the flag when the model is null or the course is audio live. For
     * others, prepared media ends the repair view and a failure goes to the resetter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaPreparedFlag) {
        viewerResetter?.logStep("MediaPreparedFlag $event")
        if (MajorDeviceSupplier.isMajorSpeaker(roomId)) {
            if (enterClassModel == null || enterClassModel!!.isAudioLive()) {
                return
            }
        }
        if (event.isPrepared) {
            resetViewerView()
        } else {
            viewerResetter?.onCheckFailed()
        }
    }

    /**
     * The current room is unregistered when the flag targets a different id. A restart happens
     * only if RoomDataSupplier holds a model for flag.dataId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveResetFlag) {
        if (roomId != flag.dataId) {
            EnterClassSupplierUtils.unregister(roomId)
        }

        val oldModel = enterClassModel
        RoomDataSupplier.getModel(flag.dataId)?.let {
            restartWithModel(it)
        }
        // Cleared after the restart is scheduled so the old model no longer holds its token;
        // restartWithModel nulls the field, so the model is kept from before.
        oldModel?.token = ""
    }

    override fun getMixPresenter(): MixContract.IPresenter? {
        return mixPresenter
    }

    override fun getStateBarPresenter(): StateBarContract.IPresenter? {
        return null
    }

    override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? {
        return null
    }

    override fun getCourseLinkDialogPresenter(): CourseLinkDialogContract.IPresenter? {
        return null
    }

    /**
     * Writes through the base logger and also to logcat under this class's tag.
     */
    override fun log2sd(str: String) {
        super.log2sd(str)
        Log.d("MajorAudioActivity", str)
    }

    override val contentLayout: LiveContentLayout
        get() {
        return binding.liveContentLayout
    }

    /**
     * Only in portrait: the bar hides while the rise bar is visible.
     */
    fun onRiseBar(visible: Boolean) {
        if (!ScreenSupplier.getScreenParam().isLandscape) {
            setBarVisible(!visible)
        }
    }

    override fun getLivePositionProvider(): ILivePosition? {
        return null
    }

    /**
     * Returns without a dialog when the model is null. A master sees the cached account star
     * value; others see the chapter's star value, or 0 when starInfo is absent.
     */
    override fun onStar() {
        val isTeacher = enterClassModel?.isMaster ?: return
        val value = if (isTeacher) {
            CacheMyAccountInfo.getStarValue(this)
        } else {
            enterClassModel?.starInfo?.chapterStarValue ?: 0
        }
        LiveMyStarDialog.newInstance(value, isTeacher).show(supportFragmentManager, "MyStar")
    }

    override val liveMediaController: LiveMediaController
        get() {
        return binding.mediaController
    }

    /**
     * playPresenter must exist (!!); playback stops on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: PushLoginHelper.LogoutFlag) {
        playPresenter!!.stop()
    }

    /**
     * Ends the interaction through the interact presenter and hides the actor list.
     */
    fun closeInteract() {
        interactPresenter?.finishInteract()
        binding.mediaController.setActorListVisible(false)
    }

    /**
     * getLiveScene() is forced non-null. Its start time is zeroed before the state bars refresh
     * and the actor list hides.
     */
    override fun notifyClose() {
        val c = RoomInteractSupplier.getLiveScene()!!
        c.startTime = 0L
        actorListEventHandler?.refreshStateBars()
        binding.mediaController.setActorListVisible(false)
    }

    /**
     * Time is milliseconds since the model's start. For example, startTime 1000 and now 61000 give
     * 60000. When addNote(time) returns true nothing more happens; otherwise the helper gets a
     * flag with empty texts.
     */
    fun onAddNote() {
        val time = System.currentTimeMillis() - enterClassModel!!.startTime
        if (addNote(time)) {
            return
        }
        getAddNoteHelper().addNote(AddNoteFlag(time, "", ""))
    }

    override val actorListPresenter: ActorListVideoContract.IPresenter?
        get() {
        return actorListVideoPresenter
    }

    override fun onExamReceived(examChatMessage: ChatExamData) {
        log2sd("onClickExamCard " + examChatMessage.examUrl)
        questionUtil!!.showExam(examChatMessage, false)
    }

    /**
     * Throws until onCreate assigns environment.
     */
    override fun getEnvironment(): IEnvironment {
        return environment!!
    }

    /**
     * A null slice is ignored. The slice is stored in RoomBoardSupplier before the board shows it.
     */
    override fun onSliceShown(shown: Slice?) {
        val slice = shown ?: return
        RoomBoardSupplier.setCurrentSlice(slice)
        boardController?.showSlice(slice)
    }

    /**
     * A handout with the same id as the stored one is skipped, so showing it again does not jump
     * back to the first page.
     */
    override fun onHandoutShown(shown: Handout?) {
        val handout = shown ?: return
        if (RoomBoardSupplier.getHandout()?.id == handout.id) return
        RoomBoardSupplier.setHandout(handout)
        showHandoutFirstPage()
    }

    /**
     * Shows the first slice and the controller's handout view only when the stored handout has a
     * non-empty list.
     */
    fun showHandoutFirstPage() {
        if (RoomBoardSupplier.getHandout()?.list?.isNotEmpty() == true) {
            onSliceShown(RoomBoardSupplier.getHandout()?.list!![0])
            binding.mediaController.showHandout()
        }
    }

    /**
     * False when the pager worker or its note fragment is missing.
     */
    override fun onConfirm(editPoint: EditPoint): Boolean {
        return viewPagerWorker?.findNoteFragment()?.onConfirm(editPoint) == true
    }

    /**
     * Throws until initLearnDevice has run.
     */
    override fun getLearnDeviceLiveData(): LearnDeviceLiveData {
        return learnDeviceLiveData!!
    }

    override val pausePresenter: PausePromptContract.IPresenter?
        get() {
        return pausePromptPresenter
    }

    override fun getFullScreenControl(): FullScreenControl {
        return fullScreenControl
    }

    fun showController() {
        binding.mediaController.showControls()
    }

    /**
     * Without a play presenter the request is dropped.
     */
    override fun handleSnapShot(flag: Any) {
        playPresenter?.takeSnapShot(flag)
    }

    override val bottomButtonController: LandscapeBottomButtonController?
        get() {
        return null
    }

    override val fragmentListener: OnChatFragmentListener?
        get() {
        return chatFragmentListener
    }

    override fun getEventHandler(): ActorListEventHandler? {
        return actorListEventHandler
    }

    /**
     * Runs once the video fragment's view exists. It binds the video view, runs initPlayMode
     * again, starts playback for the user's role, processes star entry when starInfo exists,
     * applies mute from SwitcherValues and initializes the switchers.
     */
    override fun onViewReady() {
        log2sd("onVideoFragmentCreated")
        binding.mediaController.setVideoView(PlayUtils.findVideoView(binding.layoutVideo))
        initPlayMode()
        playPresenter!!.startPlayByRole()
        val starInfo = enterClassModel?.starInfo
        if (starInfo != null) {
            ApiStarUtils.processEnter(this, enterClassBean!!, starInfo)
        }
        PlayUtils.setMute(!SwitcherValues.isLiveOn()) // 视频播放: 是否静音
        LiveInitImpl(this, enterClassModel!!).initSwitchers(liveMediaController, this)
    }

    fun isPlayEnabled(): Boolean {
        return binding.mediaController.isVideoOn
    }

    fun onTabContentShow() {
    }

    /**
     * True until finish has been called.
     */
    fun isAlive(): Boolean {
        return !isFinishing
    }

    override fun getBaseActivity(): BaseActivity {
        return this
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    /**
     * Messages are dropped while resetting or finishing, and before initLivePushManager has run.
     */
    override fun onPushMessage(raw: String, json: JSONObject) {
        if (!resetting && !isFinishing) {
            livePushManager?.onPush(raw, json)
        }
    }

    // 非重置状态下, 主讲或主持人返回 false
    fun needKeep(): Boolean {
        if (viewerResetter?.isRepairVisible() != true) {
            val model = enterClassModel
            if (model != null && model.isMaster || RoomCompereSupplier.isCompere) {
                return false
            }
        }
        return true
    }

    /**
     * False while viewSizePresenter is null.
     */
    fun isExpanded(): Boolean {
        return viewSizePresenter != null && viewSizePresenter!!.isVideoVisible()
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

    /**
     * Re-lays out the board, raises a visible barrage and syncs the top-window flag. The actor
     * list follows isVideoTop only while a model exists and an interaction is active.
     */
    override fun onViewSizeUpdated() {
        boardController?.refreshLayout()
        barrageUtil!!.raiseIfVisible()
        binding.mediaController.setIsVideoTop(isVideoTop())
        if (enterClassModel != null && RoomInteractStateSupplier.isActiveState()) {
            binding.mediaController.setActorListVisible(isVideoTop())
        }
    }

    override fun getWaitStartFragmentManager(): WaitStartFragmentManager {
        return waitStartFragmentManager
    }

    /**
     * Uses super.finish on both early exits because the override touches binding, which is not yet
     * inflated. Model parsing and the duplicate check come before anything that touches shared
     * state. binding is inflated before the init steps that read it. initLivePushManager comes
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during its own onCreate.
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        setSecure()
        roomId = EnterClassSupplierUtils.maxActiveId()
        enterClassModel = EnterClassUtil.parseModel(intent)
        if (enterClassModel == null) {
            log2sd(" onCreate: model is null")
            super.finish()
            return
        }
        if (checkAlreadyRunning(this)) {
            rejectedLaunch = true
            super.finish()
            return
        }
        // Chat is allowed unless hasForbidSpeech equals 1.
        RoomChatSetSupplier.isAllowChat = enterClassModel!!.hasForbidSpeech != 1
        enterClassBean = EnterClassBean(enterClassModel!!)
        // Registered under roomId so RoomDataSupplier can hand this model out for this room.
        RoomDataSupplier.putModel(roomId, enterClassModel!!)
        getSegmentDataSource()!!.setChapterId(enterClassModel!!.chapterId)
        addNoteHelper.chapterId = enterClassModel!!.chapterId
        environment = LiveExtensionEnvironment(this)
        log2sd(" onCreate: model.live_status=" + enterClassModel!!.liveStatus)
        initLearnDevice()
        binding = ActivityMajorAudioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBusUtils.register(this)
        initViews()
        initPausePrompt()
        initActorListEventHandler()
        initFragment()
        // Created before initLivePushManager, which needs it non-null; onProgress(1) runs at once.
        questionUtil = LiveQuestionUtil(this, getModel())
        questionUtil!!.onProgress(1)
        initViewSizePresenter()
        initPresenters()
        PushDataMgr.addListener(this)
        receiverNetwork()
        disableAutoFit()
        checkNickName()
        initLearningPrompt()
        AddDrawManager.reset()
        // Weak references, so AddDrawManager does not keep this activity or model alive.
        AddDrawManager.activityRef = WeakReference(this)
        AddDrawManager.modelRef = WeakReference(enterClassModel!!)
        updateLandscape()
        chatFragmentListener = OnChatFragmentListenerImpl(this)
        // Removed again in onDestroy under the same roomId.
        LessonProgressDataSource.put(roomId, this)
        forbidOtherAudioPlaying()
        initLivePushManager()
        // Outside landscape, the full-screen control is switched on at creation.
        if (!ScreenUtils.isLandscape(this)) {
            fullScreenControl.setFullScreen(this, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the mic permission is rechecked after returning from the
        // background.
        RequestPermission.checkMicPermission(this, false)
    }

    override fun onResume() {
        super.onResume()
        // Restores the live id that releaseResources zeroes, while the model still exists.
        enterClassModel?.let {
            PushDataMgr.setLiveId(it.qunId, it.chapterId)
        }
        AppUtils.clearNotification()
        CourseLinkSource.clear()
        SuspendUtils.exitSuspend()
    }

    override fun onPause() {
        super.onPause()
        BaseActivityUtils.onActivityPause(this)
    }

    /**
     * Hides the audio float view and registers this activity with AudioBackPresenter2.
     */
    override fun onResume4FloatLayout() {
        AudioBackPresenter2.hideFloatView(this)
        AudioBackPresenter2.registerActivity(this)
    }

    /**
     * The full-screen flag, the shared landscape flag and the live data all follow the new
     * orientation before the components are told of the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape)
        ScreenSupplier.getScreenParam().isLandscape = isLandScape
        getFullScreenLiveData().setValue(isLandScape)

        viewSizePresenter?.onConfigChanged(newConfig)
        interactPresenter?.onConfigurationChanged(newConfig)
        binding.mediaController.onFullScreenChanged(isLandScape)
        binding.liveContentLayout.dispatchConfigurationChanged(newConfig)
        // The model is null after releaseResources, so a rotation during a restart skips the
        // layout update.
        enterClassModel?.let { binding.liveContentLayout.updateLayout(isLandScape, it) }
        enterTips.updateTips(!isLandScape)
        hostStateBarPresenter?.onConfigurationChanged(newConfig)
        interactPresenter?.onConfigurationChanged(newConfig)

        courseLinkButtonControl?.onConfigurationChanged(newConfig)
        getCourseLinkWindowPresenter()?.onConfigurationChanged(newConfig)

        refreshLayout()
        capturePresenter?.onConfigurationChanged(newConfig)
        pausePresenter?.onScreenChanged(isLandScape)
    }

    /**
     * While the repair view shows, only the EventBus registration is dropped; the room leave and
     * releaseResources run only otherwise. Progress and course-link data, the pager worker and the
     * full-screen control are released in both cases.
     */
    override fun onDestroy() {
        // A launch rejected in onCreate never took over the shared room state, so it leaves it alone.
        if (rejectedLaunch) {
            super.onDestroy()
            return
        }
        viewerResetter?.logStep("onDestroy $this ")
        if (viewerResetter?.isRepairVisible() == true) {
            EventBusUtils.unregister(this)
        } else {
            NeChannelManager.leaveLastRoom()
            leaveClass(enterClassModel)
            releaseResources()
            NeChannelManager.release3()
        }

        LessonProgressDataSource.remove(roomId)
        CourseLinkSource.clear()
        // Pending logs are reported only when the top activity is a BaseActivity.
        val context = mLava.getTopActivity() as? BaseActivity
        if (context != null) {
            NeLogReporter.reportPending(context)
        }
        viewPagerWorker?.release()
        viewPagerWorker = null
        getFullScreenControl().release()

        super.onDestroy()
        // Cleared after super.onDestroy so checkAlreadyRunning stops treating this instance as
        // live. A record held by a newer instance is left in place.
        synchronized(runningActivity) {
            if (runningActivity.get()?.get() === this) {
                runningActivity.set(null)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results also go to SuspendUtils.
        SuspendUtils.handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results also go to NeChannelManager.
        NeChannelManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun getSegmentDataSource(): SegmentDataSourceImpl? {
        return segmentDataSource
    }

    override fun getAddNoteHelper(): AddNoteHelper {
        return addNoteHelper
    }

    override fun getFullScreenLiveData(): FullScreenLiveData {
        return fullScreenLiveData
    }

    /**
     * Saves the switcher state on each stop while the model exists; after releaseResources nothing
     * is saved.
     */
    override fun onStop() {
        super.onStop()
        enterClassModel?.let {
            LiveInitImpl(this,
                it
            ).saveSwitcherState(liveMediaController)
        }
    }

    override fun getCastStateLiveData(): CastStateLiveData {
        return CastStateLiveData
    }

    /**
     * Holds the record of the running instance. Both it and checkAlreadyRunning lock on
     * runningActivity itself.
     */
    companion object {

        // 当前运行中的实例
        private val runningActivity = AtomicReference<WeakReference<MajorAudioActivity>?>()

        /**
         * With reset, ViewerResetter adds its extras so the new instance starts in reset mode.
         */
        fun start(activity: BaseActivity, model: EnterClassModel, reset: Boolean) {
            val intent = Intent(activity, MajorAudioActivity::class.java)
            EnterClassUtil.putModel(intent, model)
            if (reset) {
                ViewerResetter.putResetExtras(intent)
            }
            activity.startActivity(intent)
        }

        // 已有未结束且未在重置中的实例时返回 true, 否则记录当前实例
        private fun checkAlreadyRunning(activity: MajorAudioActivity): Boolean {
            synchronized(runningActivity) {
                val oldActivity = runningActivity.get()?.get()
                if (oldActivity != null && !oldActivity.isFinishing && !oldActivity.resetting) {
                    return true
                }

                runningActivity.set(WeakReference(activity))
                return false
            }
        }
    }
}
