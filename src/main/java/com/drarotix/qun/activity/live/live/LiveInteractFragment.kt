/*
 * Runs the mic-interaction part of a live lesson: it reads startup flags from its arguments, and
 * when the view is created it builds a mic-list controller, a snapshot helper, a channel-callback
 * messenger and a layout tuner, in that order. start() then joins the channel. State held in
 * shared suppliers decides whether the session counts as live or streaming and whether canvas mode
 * is used. Full-screen changes, EventBus flags and the IVideoControl calls all lead to
 * updateLayout, which passes the main renderer to the chosen tuner. stop() leaves the channel, and
 * onDetach removes the controller, EventBus and messenger registrations.
 */
package com.drarotix.qun.activity.live.live

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.controller.LiveInteractDynamicMicListController
import com.drarotix.qun.activity.live.live.controller.LiveInteractMicListController
import com.drarotix.qun.activity.live.live.model.ActorDispatcher
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeFlag
import com.drarotix.qun.activity.live.live.presenter.PushVideoHelper
import com.drarotix.qun.activity.live.live.report.InteractReporter
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.interact.event.InteractMessenger
import com.drarotix.qun.activity.room.interact.event.JoinChannelParam
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.fragment.CanvasManager
import com.drarotix.qun.activity.room.interact.fragment.InteractWorkContract
import com.drarotix.qun.activity.room.interact.model.MainCanvasScaleFlag
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.activity.room.interact.screen.ScreenShareUtil
import com.drarotix.qun.activity.room.interact.tune.CanvasTune
import com.drarotix.qun.activity.room.interact.tune.ITuneViews
import com.drarotix.qun.activity.room.interact.tune.NormalTune
import com.drarotix.qun.activity.room.interact.tune.V2CanvasTune
import com.drarotix.qun.activity.room.interact.tune.V2NormalTune
import com.drarotix.qun.activity.room.interact.tune.V2PhotoFrameTune
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AudioUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveInteractFragment : BaseFragment(), IVideoControl, InteractWorkContract.IView,
    ActorListVideoContract.IView {

    /**
     * Set from the top argument and by setTop and setFloatVisible. isTop() returns it, and it
     * decides tuning and whether the small window is shown.
     */
    private var mTop = false
    /**
     * Taken from the screen argument; when true, onSdkJoinSuccess posts ScreenShareFlag(true) once
     * the SDK join succeeds.
     */
    private var mShareScreenOnReady = false

    private var rootView: FrameLayout? = null
    private var micListController: LiveInteractMicListController? = null
    private var snapShot: InteractSnapShot? = null
    private var messenger: InteractMessenger? = null

    /**
     * Stays null for audio lives, because onCreateView only looks it up for video lives. In canvas
     * mode the controller's render-change listener replaces it.
     */
    private var mainRenderer: MySurfaceViewRenderer? = null
    var actorVideoLayout: ActorVideoLayout? = null
        private set

    private var tuneViews: ITuneViews? = null
    private var manager: CanvasManager? = null
    /**
     * Null until showVideo, hideVideo or showAvatar runs; while it is null, updateLayout and
     * setFloatVisible skip tuning.
     */
    private var videoFlag: Boolean? = null
    private var smallWindow: SmallWindowController? = null
    private var smallWindowListener: SmallWindowController.Listener? = null

    /**
     * Filled from the room_id argument, or empty if that is missing; getRoomId falls back to the
     * room supplier when it is empty.
     */
    private var roomId = ""
    private var roomHost = ""

    /**
     * Read once, when the fragment is constructed; pause() uses this value, not a fresh lookup.
     */
    private val uid = OnlineData.getUid()

    /**
     * Passing true enables the push helper's external video and reports talk mode as false;
     * passing false does the reverse. The activity must be a BaseActivity, or the cast throws.
     */
    private fun setInteractState(isInteracting: Boolean) {
        pushVideoHelper?.setExternalVideoEnabled(isInteracting)
        getLiveModel()?.let {
            InteractReporter.reportTalkMode(activity as BaseActivity, it, isInteracting.not())
        }
    }

    /**
     * Disables external video and leaves icon mode via setIconMode; stopVideo below is its mirror
     * and uses refreshIconMode instead.
     */
    private fun startVideo() {
        setInteractState(false)
        micListController?.setIconMode(false)
    }

    private fun stopVideo() {
        setInteractState(true)
        micListController?.refreshIconMode(true)
    }

    /**
     * The host context must implement IGetLiveModel, or the cast throws; a detached fragment
     * yields null.
     */
    private fun getLiveModelProvider(): IGetLiveModel? = context as IGetLiveModel?

    private fun getLiveModel(): EnterClassModel? = getLiveModelProvider()?.getModel()

    /**
     * A null activity gives null, but an activity that does not implement IGetInstance makes the
     * cast throw.
     */
    private fun getStateBarPresenter(): StateBarContract.IPresenter? {
        return (activity as StateBarContract.IGetInstance?)?.getStateBarPresenter()
    }

    private var pushVideoHelper: PushVideoHelper? = null

    /**
     * Called from joinRoom on every video join, so each join builds a new helper and hands it to
     * the messenger. Icon mode then follows the shared streaming flag.
     */
    private fun initPushVideo() {
        if (isAudioLive().not()) {
            pushVideoHelper = PushVideoHelper(
                context as IKeeper,
                MyIconManager.getDefaultIcon()
            )
            messenger?.setPushVideoHelper(pushVideoHelper)
            micListController?.applyIconMode(InteractSteamSupplier.isSteaming())
        }
    }

    private fun initMicList(container: View) {

        // A controller left over from an earlier view is finished and unregistered before being
        // replaced, so it does not keep running alongside the new one.
        micListController?.finishInteract()
        micListController?.actorSet?.let {
            ActorDispatcher.unregister(it)
        }
        micListController =
            LiveInteractMicListController().apply { startInteract() }

        // In canvas mode the controller attaches to the inner surface container and reports
        // main-render swaps. Otherwise the root view itself must be a FrameLayout.
        if (RoomLiveInteractScreenParamSupplier.isParamValid) {
            micListController?.attachView(
                container.context,
                container.findViewById(R.id.fl_surface_view_container)
            )
            micListController?.setMainSurfaceRenderChangeListener(object :
                LiveInteractDynamicMicListController.OnMainSurfaceRenderChangeListener {
                override fun onMainSurfaceRenderChanged(videoMainRender: MySurfaceViewRenderer?) {
                    mainRenderer = videoMainRender
                    // A null renderer keeps the previous main canvas but still refreshes it. The
                    // snapshot helper is given the null value.
                    if (videoMainRender != null) manager?.mainCanvas = videoMainRender
                    manager?.updateMainCanvas()
                    snapShot?.setRenderer(videoMainRender)
                }
            })
        } else {
            micListController?.attachView(container.context, container as FrameLayout)
        }

        // The set registered here is the same one that onDetach and the next initMicList call
        // unregister.
        micListController?.actorSet?.let { actorSet ->
            ActorDispatcher.register(actorSet)
        }
    }

    private fun initTuneViews(container: View) {
        // The first matching branch wins. For example, a double-video lesson with valid screen
        // params gets V2CanvasTune even when the layout is hidden, and a single-video lesson with
        // valid params gets CanvasTune.
        tuneViews = when {
            isDoubleVideo2() && RoomLiveInteractScreenParamSupplier.isParamValid -> {
                V2CanvasTune()
            }

            isDoubleVideo2() && InteractLayoutSupplier.isLayoutHidden() -> {
                // Needs the controller built by initMicList, so initTuneViews must run after it.
                V2PhotoFrameTune(container, micListController!!)
            }

            isDoubleVideo2() -> {
                V2NormalTune()
            }

            RoomLiveInteractScreenParamSupplier.isParamValid -> {
                CanvasTune()
            }

            else -> {
                NormalTune()
            }
        }
    }

    private fun refreshScreenLayout() {
        updateLayout(ScreenSupplier.getScreenParam().isLandscape)
    }

    /**
     * With no model, isAudioLive and isVideoLive both return false, so neither the audio-only path
     * nor the video set-up runs.
     */
    private fun isAudioLive(): Boolean = getLiveModel()?.isAudioLive() ?: false
    private fun isBookCourse(): Boolean = getLiveModel()?.isBookCourse() ?: false
    private fun isDoubleVideo2(): Boolean = getLiveModelProvider()?.getModel()?.isDoubleVideo() ?: false
    private fun isVideoLive(): Boolean =
        getLiveModelProvider()?.let { LearnMethod.isAudioLive(it.getModel()).not() } ?: false

    /**
     * joinRoom and leaveRoom both lock on the fragment, so a join and a leave never run
     * interleaved.
     */
    @Synchronized
    private fun joinRoom(roomId: String) {
        // For video lives, the push helper, default video config and camera preview are all set up
        // before the channel join.
        if (isVideoLive()) {
            initPushVideo()
            NeChannelManager.applyDefaultVideoConfig()
            NERtcEx.getInstance().startVideoPreview()
        }

        // The state is set to pending before the SDK join, so isLive() stays false until the
        // interaction is confirmed.
        RoomInteractStateSupplier.setStatePending()
        // A speech recording in progress is paused while the channel is joined.
        if (AudioUtil.isRecording) {
            AudioUtil.setSpeechPaused(true)
        }
        NeLogReporter.reportPermissions(requireContext())
        log2sd("joinRoom2  roomId=" + roomId)
        val neteaseIm = RoomInteractSupplier.getNeteaseIm()
        // Without an IM client, the join is made with an empty token.
        val token = neteaseIm?.token ?: ""
        val audioLive = isAudioLive()
        NeChannelManager.joinRoom(JoinChannelParam(roomId, token, audioLive))
    }

    @Synchronized
    private fun leaveRoom() {
        log2sd("leaveRoom ")
        // The renderer is released and removed from the root even when the session is not live.
        // Only the steps after the isLive check depend on it.
        mainRenderer?.release()
        rootView?.removeView(mainRenderer)
        micListController?.suspend()
        // When isLive() is false, the state supplier, push helper and channel are left as they
        // are.
        if (isLive().not()) return
        RoomInteractStateSupplier.setStateIdle()
        pushVideoHelper?.release()
        log2sd("leaveRoom 2 ")
        NeChannelManager.leaveRoom(getRoomId())
    }

    private fun showStateBar() {
        val barP = getStateBarPresenter()
        barP?.showBar(true)
    }

    /**
     * A String flag snapshots by that flag. Any other flag snapshots by elapsed course time, which
     * is current time minus start time: 5000 - 2000 gives 3000.
     */
    private fun takeSnapshot(flag: Any?) {
        log2sd("takeSnapshot " + flag)
        if (flag is String) {
            snapShot?.startSnapShotByFlag(flag)
        } else {
            val model = getLiveModel()
            if (model == null) {
                ToastUtil.show(R.string.err_data_tip)
                return
            }
            val lastTime = OnlineData.getCurrentTime() - model.startTime
            snapShot?.startSnapShotByCourse(lastTime)
        }
    }

    override fun changeCamera() {
        log2sd("changeCamera ")
        NeChannelManager.switchCamera2()
    }

    override fun showAvatar() {
        videoFlag = false
        refreshScreenLayout()
        micListController?.resetActors()
    }

    /**
     * Lookup order is argument room id, then the supplier's room id, then "".
     */
    fun getRoomId(): String {
        if (Macro.isNotEmptyString(roomId)) {
            return roomId
        }

        val bean = InteractNeRoomSupplier.getRoom()
        return if (Macro.isNotEmptyString(bean.roomId)) {
            bean.roomId
        } else ""
    }

    /**
     * Skipped while the fragment is not added, since taking a snapshot reads the model and may
     * show a toast.
     */
    override fun handleSnapShot(flag: Any) {
        if (!isAdded) {
            return
        }

        takeSnapshot(flag)
    }

    fun getMainRenderer(): MySurfaceViewRenderer? {
        return mainRenderer
    }

    /**
     * Only a host_interact message whose suid string equals this user's uid (for example "123" for
     * uid 123) and whose interact_type is 3 calls stop(). A missing interact_type reads as 0.
     */
    override fun handleJson(data: JSONObject) {
        val type = data.optString("type", "")
        if ("host_interact" == type) {
            val suidStr = data.optString("suid")
            if (suidStr == OnlineData.getUid().toString()) {
                val interactType = data.optInt("interact_type")
                if (interactType == 3) {
                    stop()
                }
            }
        }
    }

    /**
     * The checks run left to right, so requireActivity(), which throws when the fragment is
     * detached, is reached only when an activity exists.
     */
    fun isFinishedOrDetached(): Boolean {
        return isAdded.not() || activity == null || requireActivity().isFinishing
    }

    override fun isTop(): Boolean = mTop

    /**
     * Audio lives return at once. External video is turned back on only while streaming, and talk
     * mode is reported as the inverse of streaming.
     */
    fun onSdkJoinSuccess() {
        if (isAudioLive()) return
        if (InteractSteamSupplier.isSteaming()) {
            pushVideoHelper?.setExternalVideoEnabled(true)
        }
        ScreenShareUtil.log(" fragment onSdkJoinSucc isShareScreenOnReady=$mShareScreenOnReady")
        if (mShareScreenOnReady) {
            EventBusUtils.post(ScreenShareFlag(true))
        }

        getLiveModel()?.let {
            InteractReporter.reportTalkMode(activity as BaseActivity, it,
                InteractSteamSupplier.isSteaming().not())
        }
    }

    /**
     * Renderers are released before re-tuning. Any exception is printed and swallowed, so a failed
     * layout does not crash and simply skips the state bar.
     */
    fun updateLayout(isLandscape: Boolean) {
        if (isFinishedOrDetached()) return
        micListController?.releaseAll()

        try {
            // Local copies let the mutable properties smart-cast to non-null.
            val mainRenderer = mainRenderer
            val videoFlag = videoFlag
            if (mainRenderer != null && videoFlag != null) {
                tuneViews?.tune(mainRenderer, isLandscape, videoFlag, isTop())
            }
            showStateBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the same as showAvatar except that the controller gets reset() rather than
     * resetActors().
     */
    override fun hideVideo() {
        videoFlag = false
        refreshScreenLayout()
        micListController?.reset()
    }

    override fun resume() {
        if (isAdded) {
            smallWindow?.visibility = View.GONE
        }
    }

    override fun setTop(top: Boolean) {
        mTop = top
    }

    fun setVideo(flag: Boolean) {
        log2sd("setVideo $flag ")
        if (flag) {
            startVideo()
        } else {
            stopVideo()
        }
    }

    fun setMainRenderer(mainRenderer: MySurfaceViewRenderer?) {
        this.mainRenderer = mainRenderer
    }

    fun startShareMyScreen(uid: Long) {
        manager?.startCanvas(uid)
    }

    override fun isLive(): Boolean = activity != null && RoomInteractStateSupplier.isActiveState()

    fun stopShareMyScreen(ignoreUid: Long) {
        manager?.removeCanvas(ignoreUid)
    }

    /**
     * The small window is shown only when not on top. Its close button is shown only when not on
     * top and not a book course.
     */
    override fun release2() {
        if (isAdded) {
            smallWindow?.visibility = if (isTop()) View.GONE else View.VISIBLE
            smallWindow?.setCloseButtonVisible(!isTop() && !isBookCourse())
        }
    }

    /**
     * setChildFragment runs before super.onAttach. The EventBus registration lasts until onDetach,
     * so events can arrive while there is no view; the handlers cope through null-safe calls.
     */
    override fun onAttach(context: Context) {
        setChildFragment()
        super.onAttach(context)
        log2sd("onAttach")
        EventBusUtils.register(this)
    }

    /**
     * Local video is restarted after the controller has handled the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        micListController?.onConfigurationChanged(newConfig)
        NeChannelManager.restartLocalVideo()
    }

    /**
     * The audio argument is written into the shared streaming supplier, so other readers of
     * InteractSteamSupplier see it too. Missing string arguments become "".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTop = it.getBoolean(EXTRA_TOP)
            // 是否为语音互动
            InteractSteamSupplier.setSteaming(it.getBoolean(EXTRA_AUDIO))
            mShareScreenOnReady = it.getBoolean(EXTRA_SCREEN)
            roomId = it.getString(EXTRA_ROOM_ID) ?: ""
            roomHost = it.getString(EXTRA_ROOM_HOST) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_live_interact, container, false)
        smallWindow = view.findViewById(R.id.small_controller)
        // Only video lives use the main renderer view, which is given index 0.
        if (isAudioLive().not()) {
            this.mainRenderer = view.findViewById(R.id.video_main)
            this.mainRenderer!!.index = 0
        }
        rootView = view.findViewById(R.id.root_view)

        initMicList(view)

        // The listener stored by setListener is applied here, so setListener has to be called
        // before the view is created to take effect.
        smallWindow!!.setListener(smallWindowListener)
        smallWindow?.visibility = View.GONE
        // Built with the main renderer, which is null for audio lives.
        snapShot = InteractSnapShot(mainRenderer)
        messenger?.let {
            NeChannelManager.unregisterCallback(it)
        }
        // The messenger needs the controller and the snapshot helper, so it is created after both
        // exist.
        messenger = InteractMessenger(this, micListController!!, snapShot!!)
        // The messenger is registered for channel callbacks until onDetach. That outlives
        // onDestroyView, so a recreated view first unregisters the previous messenger.
        NeChannelManager.registerCallback(messenger!!)

        // Runs last because the photo-frame tuner reads the controller.
        initTuneViews(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the actor layout is released here; the controller and the messenger stay alive
        // until onDetach.
        actorVideoLayout?.release()
    }

    override fun onDetach() {
        super.onDetach()
        // Mirrors the set-up: the controller is finished and its actor set unregistered, then the
        // EventBus and channel callbacks are removed.
        micListController?.finishInteract()
        micListController?.actorSet?.let {
            ActorDispatcher.unregister(it)
        }
        EventBusUtils.unregister(this)
        messenger?.let {
            NeChannelManager.unregisterCallback(it)
        }
    }

    /**
     * Photo-frame mode changes re-run the layout only for double-video lessons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ignoreFlag: PhotoFrameModeFlag) {
        if (isDoubleVideo2()) {
            refreshScreenLayout()
        }
    }

    /**
     * The order is hide the mic videos, set up the small window, join the room via start(), and
     * then apply the first layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log2sd("onViewCreated")
        micListController?.hideAllVideos()
        this.release2()
        this.start()

        val keeper = activity as IKeeper
        // The full-screen LiveData holds no value until the screen first turns: not full screen
        // until then. Later values re-run the layout.
        updateLayout(isLandscape = keeper.getFullScreenLiveData().isFullScreen())
        keeper.getFullScreenLiveData().observe(viewLifecycleOwner) {
            updateLayout(it)
        }
        // Outside canvas mode the main renderer is placed in the media-overlay layer.
        if (RoomLiveInteractScreenParamSupplier.isParamValid.not()) {
            this.mainRenderer?.setZOrderMediaOverlay(true)
        }
        actorVideoLayout = view.findViewById<ActorVideoLayout>(R.id.video_parent)
        actorVideoLayout?.setOnShareMyScreenListener(object :
            ActorVideoLayout.OnActorVideoLayoutListener {
            override fun onShareMyScreen(b: Boolean) {
                getLiveModel()?.let {
                    // Only non-master users add or remove a canvas for their own uid when screen
                    // sharing toggles.
                    if (it.isMaster.not()) {
                        if (b) {
                            startShareMyScreen(OnlineData.getUid())
                        } else {
                            stopShareMyScreen(OnlineData.getUid())
                        }
                    }
                }
            }

            override fun onVisibilityChanged(boolean: Boolean) {
                // Connecting views are refreshed only when the activity implements the callback
                // interface.
                if (activity is LiveExtensionEnvironment.ICallback) {
                    val callback = (activity as LiveExtensionEnvironment.ICallback)
                    callback.liveMediaController?.stateBarController?.updateConnectingView()
                    val bottomButtonController = callback.bottomButtonController
                    bottomButtonController?.refreshConnectingView()
                }
            }
        })

        // A CanvasManager is built only when a main renderer exists, that is, for video lives. It
        // needs a model and the actor layout, and throws if either is null.
        mainRenderer?.let {
            manager = CanvasManager(
                this,
                getLiveModel()!!,
                it,
                actorVideoLayout!!
            )
        }

    }

    override fun showVideo() {
        videoFlag = true
        refreshScreenLayout()
        micListController?.switchMode()
    }

    /**
     * Posts a pause action, then reports the current user as having left, using the uid captured
     * at construction.
     */
    override fun pause() {
        EventBusUtils.post(RoomAction(10, "interact.pause"))
        messenger?.onUserLeft(uid)
    }

    override fun setPresenter(presenter: ActorListVideoContract.IPresenter) {
    }

    override fun start() {
        val roomId = getRoomId()
        if (Macro.isNotEmptyString(roomId)) {
            log2sd("onOpen room $roomId")
            joinRoom(roomId)
        } else {
            log2sd("onOpen room id is null ")
        }
    }

    /**
     * The preview is stopped only for video lives, matching where joinRoom started it.
     */
    override fun stop() {
        if (isVideoLive()) {
            NERtcEx.getInstance().stopVideoPreview()
        }
        leaveRoom()
    }

    override fun setListener(listener: SmallWindowController.Listener) {
        smallWindowListener = listener
    }

    /**
     * setTop always runs, even when the method returns early because the fragment is detached or
     * not portrait. Re-tuning is skipped for double-video lessons and always passes landscape as
     * false, since only portrait reaches it.
     */
    override fun setFloatVisible(floatVisible: Boolean) {
        setTop(floatVisible)
        if (isFinishedOrDetached() || !isPortrait()) return
        smallWindow?.visibility = if (floatVisible) View.GONE else View.VISIBLE
        smallWindow?.setCloseButtonVisible(!floatVisible && !isBookCourse())
        if (isDoubleVideo2().not()) {
            val render = mainRenderer
            val videoFlag = videoFlag
            if (render != null && videoFlag != null) {
                tuneViews?.tune(render, false, videoFlag, isTop())
            }
        }
        // Audio is enabled on the mic list exactly when the float window is visible.
        micListController?.setAudioEnabled(floatVisible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MainCanvasScaleFlag) {
        // isFill chooses aspect-fill; otherwise the renderer uses aspect-fit.
        mainRenderer?.setScalingType(if (flag.isFill) IVideoRender.ScalingType.SCALE_ASPECT_FILL else IVideoRender.ScalingType.SCALE_ASPECT_FIT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChangeMicConnectingFlag) {
        manager?.updateMainCanvas()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MyIconManager.MyIconFlag) {
        // When the user's icon changes, the push helper gets the new default icon.
        if (flag.isChanged) {
            pushVideoHelper?.setBitmap(MyIconManager.getDefaultIcon())
        }
    }

    companion object {
        private const val EXTRA_TOP = "top"
        private const val EXTRA_AUDIO = "audio"
        private const val EXTRA_SCREEN = "screen"
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_ROOM_HOST = "room_host"
        /**
         * Loaded when the companion is first used; the cast throws if the drawable is not a
         * BitmapDrawable.
         */
        private var defaultAvatarBitmap: Bitmap =
            (ContextCompat.getDrawable(Xnw.getInstance(), R.drawable.user_default) as BitmapDrawable).bitmap

        /**
         * Packs the flags into arguments and reads the room id and host from liveJson under
         * "roomid" and "host_im_accid"; onCreate unpacks them.
         */
        fun newInstance(
            top: Boolean,
            audio: Boolean,
            screen: Boolean,
            liveJson: JSONObject?
        ): LiveInteractFragment {
            return LiveInteractFragment().also {
                val bundle = Bundle()
                bundle.putBoolean(EXTRA_TOP, top)
                bundle.putBoolean(EXTRA_AUDIO, audio)
                bundle.putBoolean(EXTRA_SCREEN, screen)
                bundle.putString(EXTRA_ROOM_ID, SJ.getString(liveJson, "roomid"))
                bundle.putString(EXTRA_ROOM_HOST, SJ.getString(liveJson, "host_im_accid"))
                it.arguments = bundle
            }
        }
    }
}
