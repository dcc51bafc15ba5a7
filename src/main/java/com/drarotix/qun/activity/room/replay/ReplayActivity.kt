/*
 * Runs the replay page for a recorded lesson. onCreate reads the enter-class model from the
 * intent, sets up the chat switcher and repair views, then builds a presenter and, unless that
 * presenter handles the lesson as finished, an audio or video fragment, chat pages, view sizing
 * and course link presenters. Most interface methods forward to whichever media fragment is
 * current, and presenter.isAudioOrder() makes that choice. EventBus events for network state,
 * reset requests, media preparation and jumps drive the network bar, the repair presenter and
 * closing the page. enterClassModel is set before any setup runs, so the later !! accesses depend
 * on a successful onCreate.
 */
package com.drarotix.qun.activity.room.replay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.InputExtra
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.model.PageItem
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
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.link.selectlink.SelectLinkDialogFragment
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.utils.ClassRoomFragmentsHelper
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.OnTokenInvalid
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.live.IEnvironment
import com.drarotix.qun.activity.room.live.OnRepairLayoutVisibilityListener
import com.drarotix.qun.activity.room.live.OnReplayChatFragmentListenerImpl
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.live.leaveClass
import com.drarotix.qun.activity.room.live.model.MediaPreparedFlag
import com.drarotix.qun.activity.room.live.utils.OrientUtil
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.IGetChapterItem
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.note.IGetPausePromptPresenter
import com.drarotix.qun.activity.room.note.PausePointPromptPresenterImpl
import com.drarotix.qun.activity.room.note.data.AddNoteHelper
import com.drarotix.qun.activity.room.note.data.IAddNoteHelper
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.edit.IGetInfoList
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.PointListResponse
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.repair.RepairMvpHolder
import com.drarotix.qun.activity.room.repair.RepairUtils
import com.drarotix.qun.activity.room.repair.RepairViewImpl
import com.drarotix.qun.activity.room.repair.ReplayLeavePresenterImpl
import com.drarotix.qun.activity.room.repair.ReplayRestartPresenterImpl
import com.drarotix.qun.activity.room.replay.audio.AudioFragment
import com.drarotix.qun.activity.room.replay.pen.PenManager
import com.drarotix.qun.activity.room.replay.push.ReplayPushManager
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.utils.PlayStateHelper
import com.drarotix.qun.activity.room.replay.video.VideoFragment
import com.drarotix.qun.activity.room.replay.video.toInputParams
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.activity.room.utils.RefreshTokenUtil
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.databinding.ActivityReplayBinding
import com.drarotix.qun.dialog.IHideProgressAnimation
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.networkbar.INetWorkBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplayActivity :
    BaseActivity(),
    OnChatFragmentInteractionListener,
    IGetLiveModel,
    OnTokenInvalid,
    IGetChapterItem,
    IGetMediaController,
    AudioFragment.InteractionListener,
    IHideProgressAnimation,
    IGetLivePosition,
    IChatListener,
    ITabContent,
    CourseLinkWindowContract.IGetPresenter,
    CourseLinkDialogContract.IGetPresenter,
    EditNotePresenter.ConfirmClickListener,
    ShowModeLiveData.IGetLiveData,
    IGetSnapShot,
    SelectLinkDialogFragment.ICallback,
    IGetFullScreenControl,
    IGetPointsLiveData,
    IGetInfoList,
    IAddNoteHelper,
    IGetPausePromptPresenter,
    IContext {
    /**
     * Gets its chapter id in onCreate and holds the point list response that getInfoList reads.
     */
    private val segmentDataSource = SegmentDataSourceImpl(this)
    /**
     * Its chapterId is set in onCreate from the enter model.
     */
    private val addNoteHelper = AddNoteHelper(this)
    /**
     * Its view and presenter are filled either in setupChatAndRepair for a repair intent or later
     * by startReplayLeave. The presenter's canLeave() is read by isHideProgressAnimating and by
     * the MediaPreparedFlag handler.
     */
    private val repairMvpHolder = RepairMvpHolder()
    /**
     * One list model is shared by the course link window presenter and the dialog presenter, so
     * both work on the same data.
     */
    private val courseLinkListModel = CourseLinkListModel()
    private val showModeLiveData = ShowModeLiveData()

    /**
     * Switched to full screen on configuration changes and on a landscape start, and released in
     * onDestroy.
     */
    private val fullScreenControl =
        FullScreenControl(
            object : FullScreenControl.DataSource {
                override fun getActivity(): BaseActivity = this@ReplayActivity
            },
        )

    /**
     * Receives the lifecycle steps in order: onCreate with the saved bundle, pause (skipped while
     * finishing), resume, and state saving.
     */
    private val playStateHelper: PlayStateHelper = PlayStateHelper(this)
    private val pausePointPresenter = PausePointPromptPresenterImpl()
    /**
     * Inflated in onCreate before the model is checked, so it is set even when the page closes at
     * once.
     */
    private lateinit var binding: ActivityReplayBinding

    // Set once the landscape layout has been entered
    private var wasLandscape: Boolean = false

    /**
     * Taken at the very start of onCreate and compared with JumpFlag.millis to decide whether this
     * page must close.
     */
    private var startTime = 0L

    // Id registered with LessonProgressDataSource
    private var progressId: Int = 0

    override fun getEnvironment(): IEnvironment? = environment
    /**
     * Set only when the intent holds a valid model.
     */
    private var environment: IEnvironment? = null

    /**
     * Synchronized read. When no model was parsed it returns a new default EnterClassModel on each
     * call instead of null, so callers must not expect changes to that object to persist.
     */
    @Synchronized
    override fun getModel(): EnterClassModel = enterClassModel ?: EnterClassModel()

    private var enterClassModel: EnterClassModel? = null
    private var chapterItem: ChapterItem? = null
    private var chapterItemList: ArrayList<ChapterItem>? = null
    /**
     * Carries noteId (see extraId), the tabs used to build chat pages, and params passed to a new
     * video fragment.
     */
    private var inputExtra: InputExtra? = null

    /**
     * Null until initContent runs. Every method that routes to a media fragment returns or does
     * nothing while it is null.
     */
    private var presenter: ReplayActivityPresenterImpl? = null
    private var networkBarPresenter: NetworkBarPresenterImpl? = null
    private var viewSizeUtil: ReplayViewSizeUtil? = null
    private var networkBar: INetWorkBar? = null
    private var pushManager: ReplayPushManager? = null
    private var courseLinkButtonControl: CourseLinkLandscapeButtonControl? = null
    private var chatFragmentListener: OnChatFragmentListener? = null
    private var courseLinkWindowPresenter: CourseLinkWindowContract.IPresenter? = null
    private var courseLinkDialogPresenter: CourseLinkDialogContract.IPresenter? = null
    private var fragmentsHelper: ClassRoomFragmentsHelper? = null

    /**
     * Looked up by tag on each access, so it also finds a fragment the FragmentManager restored
     * after recreation. setupMediaFragment relies on this to reuse the fragment instead of adding
     * a second one.
     */
    private val audioFragment: AudioFragment?
        get() = supportFragmentManager.findFragmentByTag("audio") as? AudioFragment
    private val videoFragment: VideoFragment?
        get() = supportFragmentManager.findFragmentByTag("video") as? VideoFragment

    /**
     * Picks the audio or video fragment by the presenter's audio order. Both fragment types are
     * assigned to this type, so both implement ReplayContract.FragmentListener.
     */
    private val mediaFragmentListener: ReplayContract.FragmentListener?
        get() =
            presenter?.let {
                if (it.isAudioOrder()) audioFragment else videoFragment
            }
    /**
     * Resolves to the fragment on page 0 only when it implements the select-link callback.
     * Otherwise the result is null and selection events are dropped.
     */
    private val channelSelectCallback: SelectLinkDialogFragment.ICallback?
        get() {
            val fragment = createFragment(0) ?: return null
            if (fragment is SelectLinkDialogFragment.ICallback) {
                return fragment
            }
            return null
        }

    /**
     * Gives 0 when there is no extra. A value of 0 or less tells a new AudioFragment that no note
     * id was passed.
     */
    private val extraId: Long
        get() = inputExtra?.noteId ?: 0

    /**
     * ScreenSupplier's landscape flag changes only for landscape or portrait. Any other
     * orientation value keeps the previous flag, and the network bar then gets that flag after the
     * update.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape())
        viewSizeUtil?.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                ScreenSupplier.getScreenParam().isLandscape = true
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                ScreenSupplier.getScreenParam().isLandscape = false
            }
        }
        courseLinkButtonControl?.onConfigurationChanged(newConfig)
        courseLinkWindowPresenter?.onConfigurationChanged(newConfig)
        networkBarPresenter?.onScreenChanged(ScreenSupplier.getScreenParam().isLandscape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before anything else so it is earlier than any JumpFlag posted after this page
        // opened.
        startTime = System.currentTimeMillis()
        forbidTreeAudioFloatLayout = true
        // Read before super.onCreate, so the id is fixed before any base class setup runs.
        progressId = EnterClassSupplierUtils.maxActiveId()
        // applyFixedOrientation is an extension inside OrientUtil, so with() brings it into scope.
        // It runs before super.onCreate.
        with(OrientUtil) { applyFixedOrientation() }
        super.onCreate(savedInstanceState)
        // The legacy mediaController is hidden right after inflation, before the layout is shown.
        binding = ActivityReplayBinding.inflate(layoutInflater)
        // The layout's mediaController is the older replay's; this page has its own controls.
        binding.root.findViewById<View>(R.id.mediaController).visibility = View.GONE

        // When the intent holds no model, the else branch shows an error toast and finishes. None
        // of the fields set below are filled in that case.
        val model = EnterClassUtil.parseEnterModel(intent)
        if (model != null) {
            enterClassModel = model

            // Register to EventBus to receive events
            EventBusUtils.register(this)

            disableScreenLock(true)
            setSecure()

            chapterItem = intent.getParcelableExtra("ChapterItem")
            chapterItemList = intent.getParcelableArrayListExtra("List")
            // The !! cannot fail here because the model was just assigned.
            segmentDataSource.setChapterId(enterClassModel!!.chapterId)
            addNoteHelper.chapterId = enterClassModel!!.chapterId
            inputExtra = intent.getParcelableExtra("extra")

            // The replay environment exposes only the content layout. All other collaborators are
            // null, canInteract() is false and notifyClose() does nothing.
            environment =
                LiveExtensionEnvironment(
                    object : LiveExtensionEnvironment.ICallback {
                        override val actorListPresenter: ActorListVideoContract.IPresenter?
                            get() {
                            return null
                        }

                        override val contentLayout: ViewGroup get() = binding.layoutContent

                        override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? {
                            return null
                        }

                        override val liveMediaController: LiveMediaController?
                            get() {
                            return null
                        }

                        override val bottomButtonController: LandscapeBottomButtonController?
                            get() {
                            return null
                        }

                        override val pausePresenter: PausePromptContract.IPresenter?
                            get() {
                            return null
                        }

                        override fun canInteract(): Boolean {
                            return false
                        }

                        override fun notifyClose() {
                        }
                    },
                )
            // Must come before setupChatAndRepair, which finds rl_course_link through the
            // activity's content view.
            setContentView(binding.root)

            // setupChatAndRepair runs before initContent has created chatFragmentListener. The
            // repair visibility listener reads that field through ?. at call time, so a null value
            // early on is tolerated.
            setupChatAndRepair()
            initContent()
            receiverNetwork()
            disableAutoFit()
            val starInfo: StarBean? = enterClassModel?.starInfo
            // Star processing runs only when the model carries star info.
            if (starInfo != null) {
                ApiStarUtils.processEnter(this, EnterClassBean(enterClassModel!!), starInfo)
            }

            // Registered here and removed in onDestroy with the same progressId.
            LessonProgressDataSource.put(progressId, this)

            // Seeds the landscape flag from the current screen. Later changes come through
            // onConfigurationChanged.
            val isPortraitScreen = ScreenUtils.isPortrait(this)
            ScreenSupplier.getScreenParam().isLandscape = !isPortraitScreen

            forbidOtherAudioPlaying()
            // Full screen is applied at startup only in landscape. Portrait keeps the default
            // layout.
            if (!isPortraitScreen) {
                fullScreenControl.setFullScreen(this, true)
            }
            // Receives the saved bundle so it can restore what onSaveInstanceState wrote.
            playStateHelper.onCreate(savedInstanceState)
            scheduleDelayedLogs()
        } else {
            ToastUtil.show(R.string.error_params)
            super.finish()
        }
    }

    private fun initContent() {
        chatFragmentListener = OnReplayChatFragmentListenerImpl(this)
        // The presenter is created before handleLiveFinish, so it exists even on the early-return
        // path.
        presenter = ReplayActivityPresenterImpl(this, enterClassModel!!, chapterItem)
        // When handleLiveFinish returns true, content setup stops here, so the media fragment, chat
        // helper, view sizes and course link are never created and the fields they fill stay null.
        if (presenter!!.handleLiveFinish(binding)) {
            return
        }
        // The open button is disabled when the learn method is live-only.
        binding.layoutContent.setEnableOpenButton(!LearnMethod.isLiveOnly(enterClassModel!!))
        setupMediaFragment()
        setupChatHelper()
        setupViewSize()
        setupCourseLink()

        // For audio orders, the system notification is cleared and background audio is prepared
        // once the fragments exist.
        if (presenter!!.isAudioOrder()) {
            OsNotifyMgr.clearNotification(this)
            AudioBackPresenter2.preparePlay(this)
        }
        // The mode is set last, after all content has been built.
        showModeLiveData.setMode(10)
    }

    private fun setupCourseLink() {
        // Course link presenters exist only for non-master models. For masters both getters return
        // null.
        if (!getModel().isMaster) {
            val windowPresenter = CourseLinkWindowPresenter(this, courseLinkListModel, this, this)
            windowPresenter.setOnViewShowListener(
                object : CourseLinkWindowView.OnViewShowListener {
                    override fun onVisibilityChanged(isShown: Boolean) {
                        // When the course link window appears, the reset and failed layouts are
                        // raised above it if they are showing, so a repair prompt stays on top.
                        if (isShown) {
                            if (binding.rplReset.isShown) binding.rplReset.bringToFront()
                            if (binding.rplFailed.layoutFailed.isShown) binding.rplFailed.layoutFailed.bringToFront()
                        }
                    }
                },
            )
            courseLinkWindowPresenter = windowPresenter
            courseLinkDialogPresenter = CourseLinkDialogPresenter(this, courseLinkListModel, enterClassModel!!.chapterId)
        }
    }

    private fun setupMediaFragment() {
        // Audio order with no tagged audio fragment creates and adds one. Audio order with an
        // existing fragment reuses it. For video, a new fragment is built from the play bean only
        // when none is tagged and a bean exists. Otherwise the tagged video fragment must already
        // be there.
        val mode =
            if (presenter!!.isAudioOrder() && audioFragment == null) {
                val frag = AudioFragment.newInstance(enterClassModel!!, chapterItemList!!, chapterItem!!, extraId <= 0)
                replaceFragment(R.id.layout_audio, frag, "audio")
                frag
            } else if (presenter!!.isAudioOrder()) {
                audioFragment!!
            } else {
                if (videoFragment == null && RoomPlaySupplier.getPlayBean() != null) {
                    val frag =
                        VideoFragment.createFromBean(RoomPlaySupplier.getPlayBean()!!, inputExtra?.toInputParams())
                    replaceFragment(R.id.layout_video, frag, "video")
                    frag
                } else {
                    videoFragment!!
                }
            }
        // The chosen fragment also serves as the network bar, so both fragment types implement
        // INetWorkBar.
        networkBar = mode
        networkBarPresenter = NetworkBarPresenterImpl(binding.layoutContent, networkBar!!)
    }

    private fun setupChatHelper() {
        val pageItems: SparseArray<PageItem> = binding.layoutContent.getPageItems()
        val dataSource =
            object : LiveChatManagerBase.ILiveChatManagerDataSource {
                override fun getContext(): Context = this@ReplayActivity

                override fun getModel(): EnterClassModel = this@ReplayActivity.getModel()
            }
        fragmentsHelper = ClassRoomFragmentsHelper(dataSource, binding.layoutContent, inputExtra)
        // Pages are added for the tabs listed in inputExtra, or with null tabs when there is no
        // extra.
        fragmentsHelper!!.addPagesForTab(pageItems, inputExtra?.tabs)

        // Double-school models open on page 4. Others open on page 1 when that page has a
        // fragment, and on page 0 otherwise.
        if (enterClassModel!!.isDoubleSchool()) {
            binding.layoutContent.selectPage(4)
        } else {
            if (binding.layoutContent.getFragment(1) != null) {
                binding.layoutContent.selectPage(1)
            } else {
                binding.layoutContent.selectPage(0)
            }
        }
        val chatManager =
            fragmentsHelper!!.chatManager
        val questionUtil: LiveQuestionUtil? = presenter?.questionUtil
        // The push manager is built after the pages so it can receive the helper's chat manager,
        // plus the presenter's question util, which may be null.
        pushManager = ReplayPushManager(this, enterClassModel!!, chatManager, questionUtil, this)
    }

    private fun setupViewSize() {
        // Sizes are computed immediately and again in every onStart, so the first start sizes the
        // views twice.
        viewSizeUtil =
            ReplayViewSizeUtil(
                this,
                binding.layoutAudio,
                binding.layoutVideo,
                binding.layoutContent,
                binding.vChat,
                enterClassModel != null && enterClassModel!!.isLiveClassroom(),
                presenter!!.isAudioOrder(),
            )
                .also {
                    it.updateViewSize()
                }
    }

    /**
     * Binds the chat switcher, the landscape course link button and the repair views
     */
    private fun setupChatAndRepair() {
        // The listener links the chat view and the content layout to this activity.
        ChatSwitcher.initListener(
            this,
            binding.vChat,
            binding.layoutContent,
        )

        // True only when a model exists and is not master.
        if (enterClassModel?.isMaster == false) {
            val course = getModel()
            val view = findViewById<View>(R.id.rl_course_link)
            courseLinkButtonControl =
                CourseLinkLandscapeButtonControl(
                    this,
                    course,
                    view,
                    object : CourseLinkLandscapeButtonControl.ICallback {
                        override fun onClick() {
                            // Looks up page 1 and asks it to update its course link. Nothing
                            // happens when that page has no fragment.
                            val fragment = this@ReplayActivity.createFragment(1) as LiveChatFragment?
                            fragment?.updateCourseLink()
                        }
                    },
                )
        }

        binding.layoutContent.setBarVisibility(true)

        // For a repair intent, the view and a restart presenter are created up front. Without one,
        // startReplayLeave creates the view when it is first needed.
        if (RepairUtils.isRepairIntent(intent)) {
            val view: ResetProgressLayout = binding.rplReset
            val ll: LinearLayout = binding.rplFailed.root

            repairMvpHolder.view =
                RepairViewImpl(
                    this,
                    view,
                    ll,
                ).apply {
                    setVisibilityListener(
                        object : OnRepairLayoutVisibilityListener {
                            override fun show() {
                                chatFragmentListener?.getRepairLayoutVisibilityListener()?.show()
                            }

                            override fun hide() {
                                chatFragmentListener?.getRepairLayoutVisibilityListener()?.hide()
                            }
                        },
                    )
                }

            repairMvpHolder.presenter =
                ReplayRestartPresenterImpl(
                    this,
                    enterClassModel!!,
                    repairMvpHolder.view!!,
                )
        }
        // The content layout's pause bar becomes the pause point presenter's primary bar.
        pausePointPresenter.setPrimaryBar(binding.layoutContent.getPauseBar())
    }

    private fun startReplayLeave() {
        // Without a network connection only a toast is shown. Playback is not paused and no
        // presenter is created.
        if (!NetworkStateUtils.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.repair_network)
            return
        }
        // 暂停播放
        val controller = getPlayController()
        // Pause playback before the leave flow starts. This is skipped when no media fragment has
        // a controller.
        controller?.pause()

        with(repairMvpHolder) {
            // Reuses a view from a repair intent or an earlier reset. Otherwise it builds one with
            // the same visibility forwarding as setupChatAndRepair.
            if (view == null) {
                val resetLayout: ResetProgressLayout = binding.rplReset
                val ll: LinearLayout = binding.rplFailed.root

                view =
                    RepairViewImpl(
                        this@ReplayActivity,
                        resetLayout,
                        ll,
                    ).apply {
                        setVisibilityListener(
                            object : OnRepairLayoutVisibilityListener {
                                override fun show() {
                                    chatFragmentListener?.getRepairLayoutVisibilityListener()?.show()
                                }

                                override fun hide() {
                                    chatFragmentListener?.getRepairLayoutVisibilityListener()?.hide()
                                }
                            },
                        )
                    }
            }

            // Each reset replaces any existing presenter, including a restart presenter, with a
            // new leave presenter. It receives the current model, chapter, list and extraId.
            presenter =
                ReplayLeavePresenterImpl(
                    this@ReplayActivity,
                    ReplayParams(
                        enterClassModel!!,
                        chapterItem,
                        chapterItemList,
                        extraId,
                    ),
                    view!!,
                )
            presenter!!.run()
        }
    }

    private fun enterLandscapeLayout() {
        // Does nothing in portrait. In landscape it sets the flag and shows the content layout,
        // and it runs on every onStart.
        if (!isLandScape()) {
            return
        }
        wasLandscape = true
        binding.layoutContent.showContent()
    }

    private fun scheduleDelayedLogs() {
        // Posts ten status logs one second apart. For example, i = 3 runs after 3000 ms and logs
        // the finishing and destroyed state with index 3.
        for (i in 1..10) {
            binding.rootLayout.postDelayed({ logStatus(i) }, i * 1000L)
        }
    }

    private fun logStatus(i: Int) {
        log2sd("isFinishing=$isFinishing isDestroyed=$isDestroyed $i")
    }

    /**
     * The type is a page index into the content layout. The result is null when that page has no
     * fragment.
     */
    override fun createFragment(type: Int): Fragment? = binding.layoutContent.getFragment(type)

    /**
     * Get the current chapter item
     */
    override fun getChapterItem(): ChapterItem? = this.chapterItem

    /**
     * Get the current outline data
     */
    override fun getInfoList(): ArrayList<*> {
        // Returns an empty list until the point list response is loaded.
        val response: PointListResponse? = segmentDataSource.pointListResponse
        response?.let {
            return it.infoList
        }
        return ArrayList<Any>()
    }

    /**
     * get chat fragment listener
     *
     * @return Chat fragment listener
     */
    override val fragmentListener: OnChatFragmentListener? get() = chatFragmentListener

    /**
     * get course link window presenter
     */
    override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? = courseLinkWindowPresenter

    /**
     * get course link dialog presenter
     */
    override fun getCourseLinkDialogPresenter(): CourseLinkDialogContract.IPresenter? = courseLinkDialogPresenter

    /**
     * Get the segment data source
     */
    override fun getSegmentDataSource(): SegmentDataSourceImpl = segmentDataSource

    /**
     * Get the media controller of the current play fragment
     */
    override fun getPlayController(): IMediaController? {
        // Returns null before initContent or when the selected fragment is missing. It never falls
        // back to the other fragment type.
        presenter?.let {
            if (it.isAudioOrder()) {
                return audioFragment?.getPlayController()
            } else {
                return videoFragment?.getPlayController()
            }
        }
        return null
    }

    override fun getLivePositionProvider(): ILivePosition? {
        // Same routing as getPlayController: audio or video by order, and null without a
        // presenter.
        presenter?.let {
            if (it.isAudioOrder()) {
                return audioFragment?.getLivePositionProvider()
            } else {
                return videoFragment?.getLivePositionProvider()
            }
        }
        return null
    }

    // Forwards the flag to the current play fragment
    override fun handleSnapShot(flag: Any) {
        // The flag is dropped when there is no presenter or no matching fragment.
        presenter?.let {
            if (it.isAudioOrder()) {
                audioFragment?.handleSnapShot(flag)
            } else {
                videoFragment?.handleSnapShot(flag)
            }
        }
    }

    override fun onExamReceived(item: ChatExamData) {
        // Ignored until the presenter exists.
        presenter?.showChatExam(item)
    }

    /**
     * Confirm edit callback
     *
     * @return Whether the edit is confirmed or not
     */
    override fun onConfirm(editPoint: EditPoint): Boolean {
        // Page 4 handles confirmation. When that page is empty or does not implement the listener,
        // the edit counts as confirmed (true).
        val fragment = binding.layoutContent.getFragment(4)
        return if (fragment == null || fragment !is EditNotePresenter.ConfirmClickListener) {
            true
        } else {
            fragment.onConfirm(editPoint)
        }
    }

    /**
     * Forwards the selection to the select-link callback
     *
     * @param list selection result
     */
    override fun onSelected(list: ArrayList<Long>) {
        // Forwarded to page 0's fragment only when it implements the callback (see
        // channelSelectCallback).
        channelSelectCallback?.onSelected(list)
    }

    /**
     * 取消选择筛选
     */
    override fun onCancelled() {
        // Forwarded to page 0's fragment when it implements the callback. Otherwise nothing
        // happens.
        channelSelectCallback?.onCancelled()
    }

    override fun onChatAreaChanged(rect: Rect) {
    }

    override fun onInputToggled(showing: Boolean) {
    }

    override fun onBackPressed() {
        // super is never called, so back works only through the media fragment's onBack. With no
        // media fragment the key has no effect here.
        mediaFragmentListener?.onBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NetStateBad) {
        // Visibility depends on the current orientation and on whether the event carries an extra.
        networkBarPresenter?.setLayoutVisibility(isLandScape(), flag.hasExtra())
    }

    // Lets the pen device handle key events first
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val controller = getPlayController()
        // A new PenManager wraps the controller for each key-up. When it handles the key, the
        // event is consumed and the default handling is skipped.
        if (controller != null && PenManager(controller).onKeyEvent(keyCode)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNetworkChanged(
        isWifi: Boolean,
        isFast: Boolean,
        mIsConnected: Boolean,
    ) {
        super.onNetworkChanged(isWifi, isFast, mIsConnected)
        // Network changes go to the media fragment first, then to page 1 when it holds a
        // LiveChatFragment.
        val listener = mediaFragmentListener
        listener?.onNetworkChanged(isWifi, isFast, mIsConnected)

        val fragment = binding.layoutContent.getFragment(1)
        if (fragment is LiveChatFragment) {
            fragment.onNetworkChanged(isWifi, isFast, mIsConnected)
        }
        // Calls the NetStateBad handler directly rather than posting it, with 0 for wifi and 2
        // otherwise.
        onEvent(
            NetStateBad(
                if (isWifi) {
                    0
                } else {
                    2
                },
            ),
        )
    }

    override fun onPause() {
        super.onPause()
        presenter?.let {
            // Audio orders show the floating audio view when the page leaves the foreground.
            if (it.isAudioOrder()) AudioBackPresenter2.showFloatView(this)
        }
        // Skipped while finishing, so the play state is not recorded for a page that is closing.
        if (!isFinishing) playStateHelper.onActivityPause()
        BaseActivityUtils.setSoftInputAdjustPan(this)
    }

    override fun onResume() {
        super.onResume()
        playStateHelper.onActivityResume()
        // Chat resumes only for non-master models in landscape.
        if (!getModel().isMaster && ScreenSupplier.getScreenParam().isLandscape) {
            binding.layoutContent.resumeChat()
        }
        // Clears the course link source on each resume.
        CourseLinkSource.clear()
    }

    override fun onResume4FloatLayout() {
        // Background audio is paused unless this is an audio order. With no presenter the check is
        // not true, so it pauses. The float view is hidden in every case.
        if (presenter?.isAudioOrder() != true) {
            AudioBackPresenter2.pauseAudio(this)
        }
        AudioBackPresenter2.hideFloatView(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the play state in the same bundle that playStateHelper.onCreate later reads.
        playStateHelper.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        viewSizeUtil?.updateViewSize()
        // Sizes are refreshed first, then the landscape layout is entered if needed.
        enterLandscapeLayout()
    }

    override fun onDestroy() {
        log2sd("onDestroy")
        // Deregistration and EventBus unregister happen before super.onDestroy. The remaining
        // cleanup runs after it, using the binding that is always set.
        LessonProgressDataSource.remove(progressId)
        EventBusUtils.unregister(this)
        super.onDestroy()
        binding.layoutContent.refreshChat()
        SoftInputUtil.hideSoftInput(this)
        // Receives the model even when it is null, for a page that closed because of missing
        // params.
        leaveClass(enterClassModel)
        EnterClassSupplierUtils.unregister(progressId)
        pushManager?.release()
        CourseLinkSource.clear()
        // The helper resumes the fragments on its pages before it is dropped.
        fragmentsHelper?.resumeFragments(binding.layoutContent.getPageItems())
        fragmentsHelper = null
        fullScreenControl.release()
    }

    override fun onTokenInvalid() {
        // A token refresh runs only when a model exists, keyed by this page's progressId.
        enterClassModel?.run {
            RefreshTokenUtil.freshToken(this@ReplayActivity, this, progressId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ResetActionFlag) {
        // EventBus delivers to every registered replay page. Only the page named in the event
        // starts the reset flow.
        if (flag.activity == this@ReplayActivity) {
            startReplayLeave()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MediaPreparedFlag) {
        RepairUtils.log("MediaPreparedFlag $flag")
        // Success notifies the repair presenter. Failure calls onFailed only when a presenter
        // exists and canLeave() is false, and it always shows the network bar.
        if (flag.isPrepared) {
            repairMvpHolder.presenter?.onSucceed()
        } else {
            if (repairMvpHolder.presenter?.canLeave() == false) {
                repairMvpHolder.presenter?.onFailed()
            }
            networkBarPresenter?.setLayoutVisibility(isLandScape(), true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: JumpFlag) {
        log2sd(" onEvent JumpFlag.ms=${flag.millis} ")
        // Closes on a zero timestamp, or when this page started before the jump time. For example,
        // with startTime 1000, millis 2000 closes the page and millis 500 keeps it open.
        if (flag.millis == 0L || (startTime > 0 && startTime < flag.millis)) finish()
    }

    override fun getAddNoteHelper(): AddNoteHelper = addNoteHelper

    override fun getShowModeLiveData(): ShowModeLiveData = showModeLiveData

    override fun getFullScreenControl(): FullScreenControl = fullScreenControl

    override fun getPausePointPromptPresenter(): PausePointPromptPresenterImpl = pausePointPresenter

    override fun getBaseActivity(): BaseActivity = this

    override fun onChapterChanged(chapterId: String) {
        // Reloads the outline for the new chapter. Nothing happens after onDestroy clears the
        // helper.
        fragmentsHelper?.refreshOutline(chapterId)
    }

    override fun isHideProgressAnimating(): Boolean {
        // True only when a repair presenter exists and reports canLeave(). A null presenter gives
        // false.
        return repairMvpHolder.presenter?.canLeave() == true
    }

    companion object {
        /**
         * Starts the replay page with a chapter list
         */
        fun launchWithChapterList(
            activity: Activity,
            info: EnterClassModel,
            list: ArrayList<ChapterItem>,
            item: ChapterItem,
            deleteAudioId: Long,
        ) {
            val intent = Intent(activity, ReplayActivity::class.java)
            EnterClassUtil.putEnterModel(intent, info)
            intent.putParcelableArrayListExtra("List", list)
            intent.putExtra("ChapterItem", (item))
            if (deleteAudioId > 0L) {
                intent.putExtra("extra", InputExtra(deleteAudioId))
            }
            activity.startActivity(intent)
        }

        /**
         * Starts the replay page with an optional extra
         */
        fun launchWithExtra(
            activity: Activity,
            info: EnterClassModel,
            item: ChapterItem,
            bean: InputExtra?,
        ) {
            // Taps that come too quickly are ignored and no activity is started.
            if (BaseActivityUtils.isTooFastTap()) {
                return
            }
            val intent = Intent(activity, ReplayActivity::class.java)
            EnterClassUtil.putEnterModel(intent, info)
            intent.putExtra("ChapterItem", (item))
            // The extra is added only when one is given, so extraId then reads 0.
            bean?.run { intent.putExtra("extra", this) }
            // Only this launcher adds the orientation extra for the model.
            OrientUtil.putOrientExtra(intent, info)
            activity.startActivity(intent)
        }
    }
}
