/*
 * Provides an overlay on the live-class video that shows and hides the playback and interaction
 * buttons, and forwards every button press to a LiveControllerListener. showControls makes the
 * buttons visible and posts handler message 1 with a 3000 ms delay; when that message arrives,
 * refreshCapture hides them again. Button visibility is recomputed from the public visibility
 * flags, the EnterClassModel and static suppliers such as LiveStatusSupplier,
 * InteractSteamSupplier and InteractNeRoomSupplier, whose LiveData is observed through the view's
 * lifecycle owner. Setup runs in a fixed order: initViews wires the views, castPresenter is
 * created, refreshCapture hides everything, and setupByRole attaches role-specific fragments into
 * layout_over. The handout or audio-speaker fragment is kept in reversePageControl.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.controller.LiveControllerListener
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isLearning
import com.drarotix.qun.activity.live.presenter.IControllerCastPresenter
import com.drarotix.qun.activity.live.util.NormalFrameUtil
import com.drarotix.qun.activity.live.utils.LiveCacheUtil
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.camera.ICaptureController
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.DragListController
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.NeLabUtils
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.live.ILessonStart
import com.drarotix.qun.activity.room.live.classroom.LiveClassMiddleFragment
import com.drarotix.qun.activity.room.live.controller.StateBarController
import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutFragment
import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutParams
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFlag
import com.drarotix.qun.activity.room.live.livedata.CoordLiveData
import com.drarotix.qun.activity.room.live.livedata.LiveCoord
import com.drarotix.qun.activity.room.live.livedata.PauseFullScreenManager
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.live.speaker.IReversePageViewControl
import com.drarotix.qun.activity.room.live.speaker.major.MajorDeviceFragment
import com.drarotix.qun.activity.room.live.speaker.major.MajorDeviceParams
import com.drarotix.qun.activity.room.live.virtual.InteractVirtualFragment
import com.drarotix.qun.activity.room.replay.widget.SelectDefinitionDialogUtil
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.activity.room.utils.ViewOutlineUtil
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.activity.room.widget.LiveVideoView
import com.drarotix.qun.databinding.LiveControllerLayoutBinding
import com.drarotix.qun.lava
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DevInfoUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.eventbus.EventBusUtils

import java.lang.ref.WeakReference

/**
 * 直播控制面板
 */
class LiveMediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    IMediaPlayer.OnErrorListener,
    ActorListVideoContract.IView,
    ICaptureController {
    companion object {
        /**
         * Mic level icons, indexed by the level passed to setMicVolume; index 0 is the quietest
         * and index 9 the loudest.
         */
        private val micVolumeIcons = intArrayOf(
            R.drawable.icon_mic_vol_1,
            R.drawable.icon_mic_vol_2,
            R.drawable.icon_mic_vol_3,
            R.drawable.icon_mic_vol_4,
            R.drawable.icon_mic_vol_5,
            R.drawable.icon_mic_vol_6,
            R.drawable.icon_mic_vol_7,
            R.drawable.icon_mic_vol_8,
            R.drawable.icon_mic_vol_9,
            R.drawable.icon_mic_vol_10
        )
    }
    /**
     * These visibility flags are read only when showControls runs, so changing one does not touch
     * any view until the controls are shown again.
     */
    var starVisible: Boolean = true
    var noteVisible: Boolean = true
    var definitionVisible: Boolean = false
    var handUpVisible: Boolean = false
    var screenShareVisible: Boolean = false
    var micVisible: Boolean = true

    /**
     * 视频开关可见性
     */
    var openVideoVisible: Boolean = true

    /**
     * 声音开关可见性
     */
    var openSoundVisible: Boolean = true

    /**
     * 白板开关可见性
     */
    var openBoardVisible: Boolean = true
    /**
     * Besides cameraTurnBtn, this flag also decides whether virtualBtn appears in showControls;
     * both are hidden while screen streaming is active.
     */
    var cameraTurnVisible = false
    var cameraOpenVisible = false

    /**
     * 课堂中...bar是否可见
     */
    var finishLessonVisible = false

    /**
     * 截屏按钮可见性
     */
    override var captureOpenVisible = false
    /**
     * Created only for teachers in initDragList; for other roles it stays null and every drag-list
     * call is a no-op.
     */
    private var dragListController: DragListController? = null

    /**
     * 底部这段高度内的触摸事件不分发
     */
    var dispatchBottom: Int = 0

    /**
     * 视频开关状态
     */
    private var openVideoOn  = true
    /**
     * Mirrors the board icon. A click sends the negation of this value to the listener, and the
     * icon changes only when setOpenBoard is called back.
     */
    private var openBoardOn  = true

    /**
     * The hosting context must implement IGetLiveModel, or construction fails with a
     * ClassCastException. The value is read before binding and init, so all later setup can use
     * it.
     */
    private val enterClassModel: EnterClassModel = (getContext() as IGetLiveModel).getModel()

    /**
     * Exposes the finish-lesson bar through its contract so callers can drive it without reaching
     * into the binding.
     */
    val finishBar: FinishClassBarContract.IView
        get() = binding.finishLessonBar

    private var liveControllerListener: LiveControllerListener? = null
    var stateBarController: StateBarController? = null
        private set
    private var reversePageControl: IReversePageViewControl? = null
    /**
     * The setter is renamed for the JVM so it does not clash with the overriding
     * setFullScreen(Boolean), which also updates the pause manager and controls. Assigning this
     * property directly changes only the flag.
     */
    var fullScreen: Boolean = false
        @JvmName("setFullScreenFlag") set
    /**
     * True from showControls until refreshCapture; the observers use it to decide whether to touch
     * buttons that are currently hidden.
     */
    private  var controlsShowing: Boolean = false
    /**
     * True while the actor list is expanded; updateDragList keeps the drag list hidden in that
     * state.
     */
    private  var actorListOpen: Boolean = false
    /**
     * 要控制是否显示boardcontrol
     */
    var boardControlShown: Boolean = false
        /**
         * The setter is renamed for the JVM so it does not clash with setBoardControlShown, which
         * also re-evaluates the layoutOver visibility.
         */
        @JvmName("setBoardControlShownFlag") set
    private var handoutShown: Boolean = false
    private  var pauseFullScreenManager: PauseFullScreenManager? = null
    /**
     * Read by isLearnerInteractVisible; when false, the expand/scale button is never shown.
     */
    var isVideoTop = true
    /**
     * Carries only message 1, whose arrival hides the controls; see MyHandler.
     */
    private val handler: Handler = MyHandler(this)
    /**
     * Inflating with this view as parent attaches the layout directly. It must be initialized
     * before the init block, because initViews uses it immediately.
     */
    private val binding: LiveControllerLayoutBinding =
        LiveControllerLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Assigned in init only after initViews returns, so code reached from initViews must not use
     * it.
     */
    val castPresenter: IControllerCastPresenter
    /**
     * Current definition choice; the definition popup receives it and setDefinition updates it.
     */
    private var definitionHigh = false
    private var actorListPresenter: ActorListVideoContract.IPresenter? = null
    private var touchListener: OnWatchOnTouchListener? = null

    /**
     * refreshCapture runs before setupByRole, so the controls start hidden while role fragments
     * are being attached.
     */
    init {
        initViews(context)
        castPresenter = LiveControllerCastPresenterImpl(this, enterClassModel)
        refreshCapture()
        setupByRole()
    }

    /**
     * A tap on the root area forwards onSwitch and then flips the controls between shown and
     * hidden.
     */
    private fun initViews(context: Context) {
        setOnClickListener(View.OnClickListener {
            liveControllerListener?.onSwitch()
            toggleControls()
        })
        initDragList()
        binding.backBtn.setOnClickListener { liveControllerListener?.onBack() }
        binding.toggleBtn.setOnClickListener { liveControllerListener?.onCloseAll() }
        binding.tvStar.setOnClickListener { liveControllerListener?.onStar() }
        binding.tvDefinition.setOnClickListener(View.OnClickListener { showDefinitionDialog() })
        binding.openVideoBtn.setOnClickListener {
            liveControllerListener?.onMoreToggle(
                !openVideoOn
            )
        }
        binding.openSoundBtn.setOnClickListener {
            liveControllerListener?.onSoundToggle(
                !SwitcherValues.isLiveOn()
            )
        }
        binding.openMicBtn.setOnClickListener {
            liveControllerListener?.setMicEnabled(
                !SwitcherValues.isEnabled
            )
        }
        binding.openBoardBtn.setOnClickListener {
            liveControllerListener?.onBoardToggle(
                !openBoardOn
            )
        }
        // The negated actorListOpen value is passed in as the new "open" value. setActorListVisible
        // then passes its negation to setFullScreenLayout, which stores the negation back into the
        // flag.
        binding.ivExpandOrScale.setOnClickListener(View.OnClickListener { setActorListVisible(!actorListOpen) })
        binding.noteBtn.setOnClickListener { liveControllerListener?.onShowChat() }
        binding.noteBtnHor.setOnClickListener { liveControllerListener?.onShowChat() }
        // In developer builds the reset button opens a pin dialog instead. Otherwise it posts
        // ResetActionFlag and disables itself so repeated taps send nothing more.
        binding.resetBtn.setOnClickListener(OnClickListener { v ->
            if (PathUtil.isDeveloperBuild()) {
                NeLabUtils.showPinDialog(v.getContext())
                return@OnClickListener
            }
            EventBusUtils.post(ResetActionFlag(context, v))
            v.isEnabled = false
        })
        binding.shareScreenBtn.setOnClickListener(
            OnClickListener { liveControllerListener?.onOpenSettings() })
        binding.cameraTurnBtn.setOnClickListener { liveControllerListener?.onStopScreenShare() }
        // Requests the opposite of the current SwitcherValues.isShown state.
        binding.cameraOpenBtn.setOnClickListener { liveControllerListener?.onCameraToggle(SwitcherValues.isShown == false) }
        pauseFullScreenManager = PauseFullScreenManager(binding, enterClassModel)
        if (context is StateBarContract.IGetInstance) {
            stateBarController = StateBarController(binding.root, binding.handUpBar, context)
        }
        // Video, board and sound icons all start in the on state; only the video and board calls
        // also store the flag.
        val r = true
        setOpenVideo(r)
        setOpenBoard(r)
        setOpenSound(r)
        // The pause bar acts as a shortcut for the tv_pause view inside finishLessonBar: it
        // forwards the click there and then hides itself.
        binding.livePauseBar.setOnClickListener (OnClickListener { view ->
            binding.finishLessonBar.findViewById<View>(R.id.tv_pause).performClick()
            view.visibility = View.GONE
        })
        binding.handUpSwitchBtn.setOnClickListener (OnClickListener {
            // The context is cast to Activity here, so the host must be one.
            SwitchHandupWorkFlow(
                null,
                context as Activity,
                enterClassModel,
                null
            ).execute()
        } )

        binding.virtualBtn.setOnClickListener (OnClickListener {
            // The dialog is shown on the host's supportFragmentManager, so the context must be a
            // BaseActivity.
            InteractVirtualFragment.newInstance(this)
                .show((context as BaseActivity).supportFragmentManager, "virtual")
        } )

        adjustLeftMargin()
        // Assigns the plain flag from the current orientation without calling setFullScreen, so
        // neither the pause manager nor the controls are affected at this point.
        fullScreen =
            resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Each observer is registered only if a lifecycle owner can be found for this view;
        // without one, the related icons never update.
        observeSteamState()
        observeLiveStatus()
        observeHandUpState()
    }

    /**
     * If the controls are showing, refreshCapture hides them and clears the pending auto-hide
     * message; otherwise showControls shows them and restarts the timer.
     */
    fun toggleControls() {
        if (isControlsShowing) {
            refreshCapture()
            return
        }
        showControls()
    }

    /**
     * For open = true, updateActorListLayout(true) calls setFullScreenLayout(false), which sets
     * actorListOpen to true, shows the expand icon and sets the right margin to 0. The presenter
     * then switches to avatars.
     */
    fun setActorListVisible(open: Boolean) {
        actorListOpen = open
        liveControllerListener?.onActorListToggle()
        updateActorListLayout(open)
        if (open) {
            actorListPresenter?.switchToAvatar()
        } else {
            actorListPresenter?.showVideo()
        }
    }

    private fun updateActorListLayout(open: Boolean) {
        setFullScreenLayout(!open)
    }

    /**
     * actorListOpen is always derived here as the negation of toFullScreen, so every layout path
     * keeps the flag and the icon in step. In full-screen mode the right margin equals
     * getActorListLeft, placing the button beside the actor list.
     */
    private fun setFullScreenLayout(toFullScreen: Boolean) {
        actorListOpen = !toFullScreen
        val params =
            binding.ivExpandOrScale.layoutParams as MarginLayoutParams
        if (!toFullScreen) {
            binding.ivExpandOrScale.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.img_video_expand)
            )
            params.rightMargin = 0
        } else {
            binding.ivExpandOrScale.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.img_video_scale)
            )
            params.rightMargin = getActorListLeft()
        }
        binding.ivExpandOrScale.layoutParams = params
        // Re-evaluates whether the button may show at all, and updates the drag list with it.
        updateVideoScaleButton(true)
    }

    /**
     * The drag list appears only when the caller allows it, at least one small actor video exists,
     * and the actor list is collapsed; any other case hides it.
     */
    private fun updateDragList(visible: Boolean) {
        if (visible && hasActorVideo() && !actorListOpen) {
            dragListController?.show(getActorListLeft())
        } else {
            dragListController?.hide()
        }
    }

    /**
     * With multi-video or a non-landscape screen param, the offset is 3/16 of the shorter screen
     * side in integer math; for example 1080x2340 gives 1080*3/16 = 202. Otherwise the frame's top
     * margin is used.
     */
    private fun getActorListLeft(): Int {
        return if (enterClassModel.isMultiVideo() || !ScreenSupplier.getScreenParam().isLandscape
        ) {
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            (if (screenWidth > screenHeight) screenHeight else screenWidth) * 3 / 16
        } else {
            val videoTopMargin =
                NormalFrameUtil.getFrameMarginTop(
                    context
                )
            videoTopMargin
        }
    }

    /**
     * On Huawei devices the horizontal note button gets a fixed 48 dp left margin; other devices
     * keep the layout value.
     */
    private fun adjustLeftMargin() {
        val isHuaWei = DevInfoUtil.isHuawei(context)
        if (isHuaWei) {
            val layoutParams =
                binding.noteBtnHor.getLayoutParams() as LayoutParams
                layoutParams.leftMargin =
                (DensityUtil.dip2px(context, 48f))
            binding.noteBtnHor.layoutParams = layoutParams
        }
    }

    /**
     * True when ActorVideoDataSource has at least one small video.
     */
    private fun hasActorVideo(): Boolean {
        return !ActorVideoDataSource.getSmallList()
            .isEmpty()
    }

    /**
     * A null view is ignored. Otherwise this controller becomes its error listener, buffer
     * strategy 0 is set, and rounded corners are applied; the context must be a BaseActivity for
     * the outline call.
     */
    fun setVideoView(videoView: LiveVideoView?) {
        if (videoView != null) {
            videoView.setOnErrorListener(this)
            videoView.setBufferStrategy(0)
            ViewOutlineUtil.initOutline(videoView)
            ViewOutlineUtil.setOutline(
                context as BaseActivity,
                videoView,
                ViewOutlineUtil.getDefaultRadius()
            )
        }
    }

    /**
     * Stores the flag, tells the pause manager the new state, and re-shows the controls only while
     * the live is started or paused.
     */
    override fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        pauseFullScreenManager?.setPaused(fullScreen)
        if (LiveStatusSupplier.isStartedOrPaused()) {
            showControls()
        }
    }

    /**
     * Teachers stop after setFullScreen. For a student leaving full screen during active
     * interaction, setFullScreen has already shown the controls if the live is started or paused,
     * so the toggle then hides them again.
     */
    fun onFullScreenChanged(fullScreen: Boolean) {
        setFullScreen(fullScreen)
        if (enterClassModel.isTeacher) {
            return
        }
        if (!fullScreen && RoomInteractStateSupplier.isActiveState()) {
            toggleControls()
        }
    }

    /**
     * Only the PAUSE state counts as paused; every other status clears the full-screen pause
     * overlay.
     */
    private fun applyLiveState(liveStatus: Int) {
        val isPause = liveStatus == LiveStateUtil.State.PAUSE
        applyPlayerState(isPause)
    }

    /**
     * The full-pause overlay applies only when full screen and paused are both true.
     */
    private fun applyPlayerState(isPause: Boolean) {
        val isFullPause = isFullScreen && isPause
        if (context is IContext) {
            val context = context as IContext
            val env = context.getEnvironment()
            // With the chat open the environment applies the full-pause state once the keyboard
            // closes. Otherwise the chat panel is resized and the overlay is updated here directly.
            if (env?.isChatOpen() == true) {
                env.watchKeyboardAndApply(isFullPause)
            } else {
                env?.hideChatPanel()
                applyFullScreenState(isFullPause)
            }
        } else {
            applyFullScreenState(isFullPause)
        }
    }

    /**
     * Public entry point used once the chat keyboard has been handled; it only forwards to the
     * pause manager.
     */
    fun applyFullScreenState(isFullPause: Boolean) {
        pauseFullScreenManager?.updatePauseState(isFullPause)
    }

    private fun refreshControls() {
        updateFullScreenButton()
    }

    /**
     * The toggle button is visible only while the controls are showing and the view is not in full
     * screen.
     */
    private fun updateFullScreenButton() {
        ViewVisibility.setVisible(
            binding.toggleBtn,
            controlsShowing && !fullScreen
        )
    }

    /**
     * At most one of the first three branches runs, checked in order: waiting for the start time,
     * waiting for the speaker, then compere.
     */
    private fun setupByRole() {
        if (enterClassModel.isWaitStartTime()) {
            castPresenter.start()
        } else if (enterClassModel.isWaitSpeaker()) {
            handleTeacherEnter(enterClassModel)
        } else if (enterClassModel.isCompere) {
            showHandout()
        }
        // Teachers outside AI courses then get the audio-speaker fragment for audio lives and the
        // handout fragment otherwise. Both creators skip when reversePageControl is already set,
        // so a handout added by the compere branch is not added twice.
        if (enterClassModel.isTeacher) {
            if (!enterClassModel.isAiCourse()) {
                if (enterClassModel.isAudioLive()) {
                    showAudioSpeakerFragment()
                } else {
                    showHandoutFragment()
                }
                handoutShown = true
                updateCameraButtons()
            }
        }
        binding.tvStar.updateStarText(
            enterClassModel.isMaster,
            enterClassModel.starInfo
        )
        // The definition label is restored from the cached choice, and LiveClassMiddleFragment is
        // placed into the same layout_over container.
        setDefinition(LiveCacheUtil.getDefinition(context, enterClassModel))
        LiveClassMiddleFragment.show(
            context as BaseActivity,
            binding.layoutOver
        )
    }

    /**
     * Only teachers continue. During construction reversePageControl is still null here, so only
     * the PreviewHandoutFlag event and castPresenter.start run.
     */
    private fun handleTeacherEnter(enterClassModel: EnterClassModel) {
        if (!enterClassModel.isTeacher) {
            return
        }
        if (reversePageControl is ILessonStart) {
            (reversePageControl as ILessonStart).onLessonStart()
        }
        EventBusUtils.post(PreviewHandoutFlag(false))
        castPresenter.start()
    }

    private fun isLearnerInteractVisible(): Boolean {
        // 互动状态未激活
        return !(!RoomInteractStateSupplier.isActiveState()
                // 互动区固定的学习方式不显示
                || LearnMethod.isInteractAreaFixed(
            enterClassModel
        )
                // 不是视频在顶部
                || !isVideoTop
                // 学习中、非多视频且未设置频道参数时才显示
                || !enterClassModel.isLearning() || enterClassModel.isMultiVideo()
                || RoomLiveInteractScreenParamSupplier.isParamValid
                // 有上台学生视频才显示
                || !hasActorVideo())
    }

    /**
     * Creates the handout fragment only when no reverse-page fragment exists, tagged "handout" and
     * placed in layout_over. The transaction is committed either way, with state loss allowed.
     */
    private fun showHandoutFragment() {
        val fm = (context as BaseActivity).supportFragmentManager
        val ft = fm.beginTransaction()
        if (reversePageControl == null) {
            val handoutParams =
                HandoutParams(
                    EnterClassBean(
                        enterClassModel
                    ),
                    RoomBoardSupplier.hasHandout(),
                    RoomBoardSupplier.getHandoutCount(),
                    enterClassModel.chapterStartTime,
                    LiveStatusSupplier.statusLiveData
                )
            val fragment: HandoutFragment =
                HandoutFragment.newInstance(
                    handoutParams
                )
            reversePageControl = fragment
            ft.add(R.id.layout_over, fragment, "handout")
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Same guard as showHandoutFragment, but the fragment wraps the handout params with the IM,
     * push URL and room, and the transaction uses commit. FragmentManager throws if commit is
     * called after the activity has saved its state.
     */
    private fun showAudioSpeakerFragment() {
        val fm = (context as BaseActivity).supportFragmentManager
        val ft = fm.beginTransaction()
        if (reversePageControl == null) {
            val handoutParams =
                HandoutParams(
                    EnterClassBean(
                        enterClassModel
                    ),
                    RoomBoardSupplier.hasHandout(),
                    RoomBoardSupplier.getHandoutCount(),
                    enterClassModel.chapterStartTime,
                    LiveStatusSupplier.statusLiveData
                )
            val majorParams =
                MajorDeviceParams(
                    RoomDataSupplier.getModelKey(
                        enterClassModel
                    ),
                    handoutParams,
                    RoomInteractSupplier.getNeteaseIm(),
                    RoomInteractSupplier.getPushUrl(),
                    InteractNeRoomSupplier.getRoom()
                )
            val fragment = MajorDeviceFragment.newInstance(majorParams)
            reversePageControl = fragment
            ft.add(R.id.layout_over, fragment, "AudioSpeakerFragment")
        }
        ft.commit()
    }

    /**
     * The fragment is removed only if it is still added. The reference is cleared in every case,
     * so the next show call builds a new fragment.
     */
    private fun removeReversePageFragment() {
        if (reversePageControl != null) {
            if ((reversePageControl as BaseFragment).isAdded) {
                val fm = (context as BaseActivity).supportFragmentManager
                val ft = fm.beginTransaction()
                ft.remove((reversePageControl as BaseFragment))
                ft.commitAllowingStateLoss()
            }
        }
        reversePageControl = null
    }

    /**
     * Removing message 1 before reposting means each call restarts the 3000 ms auto-hide timer
     * instead of stacking timers.
     */
    fun showControls() {
        controlsShowing = true
        handler.removeMessages(1)
        handler.sendMessageDelayed(handler.obtainMessage(1), 3000)
        binding.backBtn.visibility = View.VISIBLE
        binding.titleTxt.visibility = if (fullScreen) View.VISIBLE else View.GONE
        // Outside full screen the vertical note button is used; in full screen
        // updateSideBarVisibility shows the horizontal one instead.
        binding.noteBtn.visibility = if (canShowShareControls() && !fullScreen) View.VISIBLE else View.GONE
        updateSideBarVisibility()
        binding.tvStar.visibility = if (starVisible)View.VISIBLE else View.GONE
        binding.tvDefinition.visibility = if (definitionVisible)View.VISIBLE else View.GONE

        ViewVisibility.setVisible(binding.handUpSwitchBtn,handUpVisible&&LiveStatusSupplier.isLiveStarted())
        updateHandUpIcon()
        binding.openSoundBtn.visibility = if (openSoundVisible)View.VISIBLE else View.GONE
        binding.openMicBtn.visibility = if (micVisible)View.VISIBLE else View.GONE
        binding.openVideoBtn.visibility = if (openVideoVisible && !fullScreen)View.VISIBLE else View.GONE
        binding.openBoardBtn.visibility = if (openBoardVisible && !fullScreen)View.VISIBLE else View.GONE
        // While streaming, the camera open, camera turn and virtual buttons are all hidden,
        // whatever their flags say.
        val steaming: Boolean = InteractSteamSupplier.isSteaming()
        ViewVisibility.setVisible(
            binding.cameraOpenBtn,
            cameraOpenVisible && !steaming
        )
        ViewVisibility.setVisible(
            binding.cameraTurnBtn,
            cameraTurnVisible && !steaming)
        ViewVisibility.setVisible(
            binding.virtualBtn,
            cameraTurnVisible && !steaming)
        ViewVisibility.setVisible(
            binding.shareScreenBtn,
            screenShareVisible && RoomInteractStateSupplier.isActiveState())
        updateShareScreenIcon()

        binding.finishLessonBar.visibility = if (finishLessonVisible)View.VISIBLE else View.GONE
        binding.captureOpenBtn.visibility = if (captureOpenVisible)View.VISIBLE else View.GONE
        // The pause bar never shows together with the controls; refreshCapture decides whether it
        // comes back.
        binding.livePauseBar.visibility = View.GONE
        castPresenter.start()
        stateBarController?.showBar()
        updateCastVisibility(true)
        updateFullScreenButton()
        updateReversePageState(true)
        // updateVideoScaleButton(true) may show the drag list, but the final updateDragList(false)
        // hides it, so the drag list stays hidden while the controls are up.
        updateVideoScaleButton(true)
        updateDragList(false)
    }

    /**
     * The button needs both the caller's permission and isLearnerInteractVisible; the drag list
     * follows the caller's value.
     */
    fun updateVideoScaleButton(visible: Boolean) {
        binding.ivExpandOrScale.setVisibility(if (isLearnerInteractVisible() && visible) View.VISIBLE else View.GONE)
        updateDragList(visible)
    }

    /**
     * Only a teacher in a lesson with a reverse-page fragment passes the current full-screen and
     * control-shown states on to it.
     */
    fun updateReversePageState(controlShown: Boolean) {
        if (reversePageControl != null && enterClassModel.isInLesson() && enterClassModel.isTeacher) {
            reversePageControl?.setReversedState(isFullScreen, controlShown)
        }
    }

    /**
     * The reset button shows only when the caller allows it and the live is started or paused.
     */
    private fun updateCastVisibility(visible: Boolean) {
        if (visible && LiveStatusSupplier.isStartedOrPaused()) {
            binding.resetBtn.visibility = View.VISIBLE
        } else {
            binding.resetBtn.visibility = View.GONE
        }
    }

    /**
     * noteBtnHor follows the share rules only in full screen. This runs from refreshCapture too,
     * so in full screen it stays visible after the other controls hide.
     */
    private fun updateSideBarVisibility() {
        val visible = canShowShareControls() && fullScreen
        ViewVisibility.setVisible(binding.noteBtnHor, visible)
    }

    /**
     * The note buttons need a non-master user, a started live, a non-book course and noteVisible
     * all at once.
     */
    private fun canShowShareControls(): Boolean {
        return !enterClassModel.isMaster && LiveStatusSupplier
            .isLiveStarted() && !enterClassModel.isBookCourse() && noteVisible
    }

    /**
     * The auto-hide message is removed while the popup is open, so the controls stay up until
     * onDismiss schedules hiding 500 ms later.
     */
    private fun showDefinitionDialog() {
        SelectDefinitionDialogUtil.showDefinitionPopup(
            context, binding.tvDefinition,
            definitionHigh, selectDefinitionListener
        )
        handler.removeMessages(1)
    }

    private val selectDefinitionListener: SelectDefinitionDialogUtil.Listener =
        object : SelectDefinitionDialogUtil.Listener {
            override fun onQualitySelected(high: Boolean) {
                // Selecting the current quality again does nothing; a change updates the label and
                // then notifies the listener.
                if (definitionHigh != high) {
                    setDefinition(high)
                    liveControllerListener?.onFullScreenChanged(high)
                }
            }

            override fun onDismiss() {
                handler.removeMessages(1)
                handler.sendMessageDelayed(handler.obtainMessage(1), 500)
            }
        }

    /**
     * Despite its name, this toggles the whole layoutOver container: it shows when board controls
     * are on and liveStatus is nonzero, or when isOverAlwaysShown is true.
     */
    private fun updateCameraButtons() {
        val show = boardControlShown && 0 != enterClassModel.liveStatus
        ViewVisibility.setVisible(
            binding.layoutOver,
            show || isOverAlwaysShown()
        )
    }

    /**
     * Creates the fragment when none exists; otherwise hideReversePage makes the existing one
     * visible through FragmentTransaction.show.
     */
    fun showHandout() {
        if (!hasReversePageFragment()) {
            showHandoutFragment()
        } else {
            hideReversePage()
        }
        handoutShown = true
        updateCameraButtons()
    }

    fun pauseReversePage() {
        reversePageControl?.resetPageView()
    }

    /**
     * Does nothing without a fragment. Otherwise it casts the fragment to Fragment and commits a
     * show transaction.
     */
    private fun hideReversePage() {
        if (reversePageControl == null) {
            return
        }
        val fm = (context as BaseActivity).supportFragmentManager
        val ft = fm.beginTransaction()
        ft.show(reversePageControl as Fragment)
        ft.commit()
    }

    /**
     * Shows the controls, then calls onLessonStop on a fragment that implements ILessonStart, and
     * finally re-evaluates layoutOver.
     */
    fun restartLesson() {
        showControls()
        castPresenter.start()
        if (reversePageControl != null && reversePageControl is ILessonStart) {
            (reversePageControl as ILessonStart).onLessonStop()
            refreshControls()
        }
        updateCameraButtons()
    }

    private fun updateShareScreenIcon() {
        binding.shareScreenBtn.setImageResource(if (InteractSteamSupplier.isSteaming()) R.drawable.unshare_screen else R.drawable.share_screen)
    }

    /**
     * The share icon updates on every streaming change. The camera buttons are updated only while
     * the controls show, since hidden controls are rebuilt by the next showControls.
     */
    private fun observeSteamState() {
        val activity = ViewUtility.getLifecycleOwner(this)
        if (activity != null) {
            InteractSteamSupplier.steamingLiveData
                .observe(activity) { steaming: Boolean ->
                    updateShareScreenIcon()
                    if (!isControlsShowing) {
                        return@observe
                    }
                    ViewVisibility.setVisible(
                        binding.cameraOpenBtn,
                        !steaming && cameraOpenVisible
                    )
                    ViewVisibility.setVisible(
                        binding.cameraTurnBtn,
                        !steaming && cameraTurnVisible
                    )
                }
        }
    }

    /**
     * In full screen with hidden controls and the finish bar enabled, a pause shows the pause bar
     * and hides the mic, and resuming reverses this. The mic returns only if micVisible is set.
     */
    private fun observeLiveStatus() {
        val activity =
            ViewUtility.getLifecycleOwner(this)
        if (activity != null) {
            LiveStatusSupplier.statusLiveData
                .observe(activity) { state: Int ->
                    if (isFullScreen && !isControlsShowing &&
                        finishLessonVisible
                    ) {
                        if (LiveStateUtil.pause(state)) {
                            binding.livePauseBar.visibility = View.VISIBLE
                            binding.openMicBtn.visibility = View.GONE
                        }
                        if (LiveStateUtil.living(state)) {
                            binding.livePauseBar.visibility = View.GONE
                            if (micVisible) {
                                binding.openMicBtn.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Any pause clears the hand-up state, whether or not the controls are showing.
                    if (LiveStateUtil.pause(state)) {
                        InteractNeRoomSupplier.setHandUp(false)
                    }
                    if (!isControlsShowing) {
                        return@observe
                    }
                    // While the controls are up, a pause hides the hand-up button; it returns only
                    // on the next showControls, which also requires a started live.
                    if (LiveStateUtil.pause(state)) {
                        binding.handUpSwitchBtn.visibility = View.GONE
                    }
                }
        }
    }

    private fun updateHandUpIcon() {
        // When not raised, the hand_up_close_icon is shown; when raised, the hand_up_icon.
        val isHandUp = InteractNeRoomSupplier.isHandUp()
        binding.handUpSwitchBtn.setImageResource(if (!isHandUp) R.drawable.hand_up_close_icon else R.drawable.hand_up_icon)
    }

    private fun observeHandUpState() {
        val activity = ViewUtility.getLifecycleOwner(this)
        if (activity != null) {
            InteractNeRoomSupplier.getHandUpLiveData()
                .observe(activity) { isHandUp: Boolean? ->
                    updateHandUpIcon()
                }
        }
    }

    /**
     * Updates only the stored flag and the label; the listener is not notified.
     */
    fun setDefinition(high: Boolean) {
        definitionHigh = high
        if (high) {
            binding.tvDefinition.setText(R.string.str_high_definition)
        } else {
            binding.tvDefinition.setText(R.string.str_general_definition)
        }
    }

    fun setTitle(title: String?) {
        // A null title is shown as an empty label.
        binding.titleTxt.text = if (title != null) title else ""
    }

    val isFullScreen: Boolean
        get() = fullScreen

    fun setOpenBoard(r: Boolean) {
        openBoardOn = r
        binding.openBoardBtn.setImageResource(if (r) R.drawable.media_board_02 else R.drawable.media_board_01)
    }

    val isBoardOn: Boolean
        get() = openBoardOn

    fun setOpenVideo(r: Boolean) {
        openVideoOn = r
        binding.openVideoBtn.setImageResource(if (r) R.drawable.media_video_01 else R.drawable.media_video_02)
    }

    val isVideoOn: Boolean
        get() = openVideoOn

    /**
     * Only the icon changes; the sound click reads SwitcherValues.isLiveOn rather than any field
     * here.
     */
    fun setOpenSound(r: Boolean) {
        binding.openSoundBtn.setImageResource(if (r) R.drawable.media_sound_02 else R.drawable.media_sound_01)
    }

    fun setOpenMic(r: Boolean) {
        binding.openMicBtn.setImageResource(if (r) R.drawable.media_mic_open else R.drawable.media_mic_close)
    }

    /**
     * Levels outside 0..9 leave the icon unchanged; for example, level 3 shows icon_mic_vol_4 and
     * level 10 is ignored.
     */
    fun setMicVolume(level: Int) {
        if (level >= 0 && level < micVolumeIcons.size) {
            binding.openMicBtn.setImageResource(micVolumeIcons[level])
        }
    }

    fun setCameraOpen(open: Boolean) {
        binding.cameraOpenBtn.setImageResource(if (open) R.drawable.camera_open else R.drawable.camera_close)
    }

    fun setEnableCast(enable: Boolean) {
        castPresenter.setCasting(enable)
    }

    /**
     * Passing false hides the state bar at once; passing true shows nothing until the next
     * showControls.
     */
    fun setIsVideoTop(videoTop: Boolean) {
        isVideoTop = videoTop
        if (!videoTop) {
            stateBarController?.hideBar()
        }
    }

    /**
     * Stores the flag and immediately re-evaluates the layoutOver visibility.
     */
    fun setBoardControlShown(isShow: Boolean) {
        Log.d("LiveMediaController", "showBoardControl isShow=" + isShow)
        this.boardControlShown = isShow
        updateCameraButtons()
    }

    /**
     * Drops the reverse-page fragment and then re-evaluates layoutOver.
     */
    fun onHandoutClosed() {
        removeReversePageFragment()
        handoutShown = false
        updateCameraButtons()
    }

    /** A compere gets the handout page, as setupByRole gives it on entering; losing the role closes it. */
    fun showCompere() = showHandout()

    fun hideCompere() = onHandoutClosed()

    /** After a pause the buttons that the pause hid come back with the controls. */
    fun resetButtons() = showControls()

    /**
     * Takes effect the next time the note buttons' visibility is recomputed.
     */
    fun setNoteEnable(enable: Boolean) {
        noteVisible = enable
    }

    private fun hasReversePageFragment(): Boolean {
        return reversePageControl != null
    }

    val isControlsShowing: Boolean
        get() = controlsShowing

    /**
     * Stale coordinates are cleared before observing, so the right guide aligns only to
     * coordinates posted after attachment. Each live status change reapplies the full-screen pause
     * state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoordLiveData.clear()
        val activity = ViewUtility.getLifecycleOwner(this)
        if (activity != null) {
            LiveStatusSupplier.statusLiveData
                .observe(activity) { liveStatus: Int ->

                    applyLiveState(liveStatus)
                }
            CoordLiveData.observe(activity) { coord: LiveCoord? ->
                CoordLiveData.alignGuide(
                    coord, this, binding.guideRight
                )
            }
        }
    }

    /**
     * After a rotation the pause overlay and the drag list are recomputed; the fullScreen flag
     * itself is not changed here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPause = LiveStatusSupplier.isPaused()
        applyPlayerState(isPause)
        updateDragList(true)
    }

    /**
     * Releases the cast presenter whenever the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        castPresenter.release()
    }

    fun setLiveControllerListener(listener: LiveControllerListener) {
        this.liveControllerListener = listener
    }

    /**
     * Holds the controller weakly so a pending delayed message does not keep a detached view
     * alive, and runs on the main looper because it changes view visibility.
     */
    private class MyHandler(controller: LiveMediaController) : Handler(Looper.getMainLooper()) {
        private val controllerReference: WeakReference<LiveMediaController> = WeakReference(controller)

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val controller = controllerReference.get()
                if (controller != null) {
                    controller.refreshCapture()
                }
            }
        }
    }

    /**
     * Reports the failing media path and its host, falling back to a placeholder URL when the path
     * is null. Any exception from reporting is caught, so a reconnect is requested on every error.
     */
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        try {
            var url = mp?.mediaPath ?: "http://null"
            var uri = Uri.parse(url)
            val attr = uri?.host
            lava.reportLog("video", "live", what, attr ?: "", "", url)
            BaseActivityUtils.logDebugWithTag(
                this@LiveMediaController,
                "video live onError($what) $url"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        liveControllerListener?.onReconnect()
        return true
    }

    /**
     * The watcher only observes the event; normal touch handling still decides the result.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touchListener != null) {
            touchListener!!.onTouch(event)
        }
        return super.onTouchEvent(event)
    }

    fun setOnWatchOnTouchListener(touchListener: OnWatchOnTouchListener?) {
        this.touchListener = touchListener
    }

    interface OnWatchOnTouchListener {
        fun onTouch(event: MotionEvent?)
    }

    /**
     * Despite the name, this hides the controls and cancels the auto-hide message. In full screen
     * with the finish bar enabled, the mic stays visible while live and the pause bar while
     * paused.
     */
    override fun refreshCapture() {
        controlsShowing = false
        handler.removeMessages(1)
        binding.titleTxt.visibility = GONE
        binding.backBtn.visibility = GONE
        binding.tvStar.visibility = GONE
        binding.tvDefinition.visibility = GONE
        binding.openSoundBtn.visibility = GONE
        binding.openMicBtn.visibility = GONE
        binding.openVideoBtn.visibility = GONE
        binding.openBoardBtn.visibility = GONE
        binding.cameraOpenBtn.visibility = GONE
        binding.cameraTurnBtn.visibility = GONE
        binding.shareScreenBtn.visibility = GONE
        binding.finishLessonBar.visibility = GONE
        binding.captureOpenBtn.visibility = GONE
        binding.handUpSwitchBtn.visibility = GONE
        binding.virtualBtn.visibility = GONE
        ViewVisibility.setVisible(
            binding.openMicBtn,
            finishLessonVisible && LiveStatusSupplier
                .isLiveStarted() && isFullScreen
        )
        ViewVisibility.setVisible(
            binding.livePauseBar, finishLessonVisible && LiveStatusSupplier
                .isPaused() && isFullScreen
        )

        binding.noteBtn.visibility = GONE
        updateSideBarVisibility()
        updateCastVisibility(false)
        updateFullScreenButton()
        castPresenter.start()
        updateReversePageState(false)
        if (stateBarController != null) {
            stateBarController!!.hideBar()
        }
        // Controls are hidden now, so the drag list may appear again.
        updateDragList(true)
    }

    /**
     * Touches in the bottom dispatchBottom pixels are rejected. For example, with a height of 1000
     * and dispatchBottom 120, y = 900 gives 1020 > 1000 and is rejected, while y = 870 is
     * delivered.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (dispatchBottom <= 0) {
            return super.dispatchTouchEvent(event)
        }
        if (event != null) {
            if (event.y + dispatchBottom > getHeight()) {
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun setPresenter(presenter: ActorListVideoContract.IPresenter) {
        this.actorListPresenter = presenter
    }

    /**
     * Called by the actor-list presenter; it enters the full-screen layout, which marks the actor
     * list closed.
     */
    override fun showVideo() {
        setFullScreenLayout(true)
    }

    /**
     * Hides the expand/scale button, and the drag list with it.
     */
    override fun hideVideo() {
        updateVideoScaleButton(false)
    }

    override fun setOnClickCaptureListener(l: OnClickListener) {
        binding.captureOpenBtn.setOnClickListener(l)
    }

    /**
     * Enters the non-full-screen layout, which marks the actor list open and shows the expand
     * icon.
     */
    override fun showAvatar() {
        setFullScreenLayout(false)
    }

    /**
     * Only teachers get a drag list; the context must be a BaseActivity for it.
     */
    private fun initDragList() {
        if (enterClassModel.isTeacher) {
            dragListController = DragListController(context as BaseActivity, binding.dragListView)
        }
    }
}
