/*
 * Hosts the main video area of an interactive live room and runs the local side of an RTC channel
 * through NeChannelManager. It pushes either the camera or external frames (a camera-closed
 * placeholder, a snapshot or picture frames) through PushVideoHelper, and coordinates a mic list
 * controller, a CanvasManager and a VideoRoomOpener. Setup happens in order: onAttach builds the
 * room opener from the host's class model, onCreate reads the arguments, onCreateView builds the
 * mic list controller, and onViewCreated creates the push helper, starts the preview, joins if the
 * live has started and registers NeMessenger. EventBus events and host calls then drive speaker
 * changes, frame sources and room actions, all through the shared audioOnly, landscape, top and
 * wasFrontCamera flags.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractEventFlag
import com.drarotix.qun.activity.live.live.IVideoControl
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.controller.LiveInteractMicListController
import com.drarotix.qun.activity.live.live.model.ActorDispatcher
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.live.presenter.IPushVideoSource
import com.drarotix.qun.activity.live.live.presenter.PushVideoHelper
import com.drarotix.qun.activity.live.live.report.InteractReporter
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.interact.event.JoinChannelParam
import com.drarotix.qun.activity.room.interact.event.MyPictureManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.event.NeInteractContract
import com.drarotix.qun.activity.room.interact.event.NeVirtualManager
import com.drarotix.qun.activity.room.interact.fragment.CanvasManager
import com.drarotix.qun.activity.room.interact.fragment.InteractWorkContract
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.activity.room.interact.tune.NormalTune
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.live.ViewerResetter
import com.drarotix.qun.activity.room.live.speaker.major.messenger.NeMessenger
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.databinding.FragmentVideoMajorBinding
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AudioUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VideoMajorFragment : BaseFragment(), IVideoControl, InteractWorkContract.IView,
    ActorListVideoContract.IView, NeMessenger.ICallback {

    /**
     * Implemented by the host activity; initActivityCallback calls onHostReady at most once per
     * fragment instance.
     */
    interface ICallback {
        fun onHostReady()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every later use goes through `?.`, so
     * view updates become no-ops once the view is gone.
     */
    private var binding: FragmentVideoMajorBinding? = null
    /**
     * Created in onAttach only when the host supplies an EnterClassModel; onViewCreated later
     * dereferences it with `!!`.
     */
    private var roomOpener: VideoRoomOpener? = null
    private var pushHelper: PushVideoHelper? = null
    private var actorLayout: ActorVideoLayout? = null
    private var messenger: NeInteractContract.ICallback? = null
    /**
     * Stays null until disableVideo or suspendRoom records the camera state; once set,
     * checkCameraState restores it in preference to the room's configured camera.
     */
    private var wasFrontCamera: Boolean? = null
    private var micListController: LiveInteractMicListController? = null
    /**
     * Taken from the "room_id" argument; getRoomId falls back to the room supplier when this is
     * empty.
     */
    private var roomId: String = ""
    private var roomHost: String = ""
    /**
     * Guards initActivityCallback so resumeVideo and onViewCreated cannot both notify the host.
     */
    private var activityCallbackInvoked = false

    private var canvasManager: CanvasManager? = null

    /**
     * True means the camera is not being sent; reportInteractState then enables external video so
     * placeholder frames go out instead. It is overwritten from the "audio" argument in onCreate.
     */
    private var audioOnly = true

    /**
     * 是否在最上层
     */
    private var top = false


    /**
     * Reacts only to the own uid: the sharing-screen text is shown when the changed stream is not
     * the main stream.
     */
    private val shareListener = object : MySurfaceViewRenderer.OnSharingScreenListener {
        override fun onSharingChanged(steamChanged: MySurfaceViewRenderer.SteamChanged) {
            if (steamChanged.uid == selfUid) {
                updateVideoVisibility(!steamChanged.mainSteam)
            }
        }
    }

    /**
     * 是否是横向互动
     */
    private var landscape: Boolean = false
    /**
     * Applies the layout for videoMain from the landscape and top flags; see applyRenderer.
     */
    private val normalTune = NormalTune()

    /**
     * Read on every access, unlike localUid, which is captured once when the fragment is
     * constructed and is the uid pause reports as having left.
     */
    private val selfUid: Long get() = OnlineData.getSelfUid()

    /**
     * 创建时本人的 uid
     */
    private val localUid: Long = OnlineData.getSelfUid()

    override fun isTop(): Boolean {
        return top
    }

    override fun setTop(top: Boolean) {
        this.top = top
    }

    /**
     * A change in mic connecting state only refreshes the main video views and canvas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChangeMicConnectingFlag) {
        refreshMainVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InviteType) {
        // Only invitations whose interact type is 11 switch the main actor; every other type is
        // ignored here.
        if (flag.getInteractType() == 11) {
            onActorChanged(flag.getUid().toLong())
        }
    }

    /**
     * Notifies the host only when it implements ICallback, and posts a screen-share start flag
     * only when the launching intent marks screen sharing; later calls return at once.
     */
    private fun initActivityCallback() {
        if (activityCallbackInvoked) return
        activityCallbackInvoked = true
        if (activity is ICallback) {
            (activity as ICallback).onHostReady()
            if (ViewerResetter.isShareScreen(requireActivity().intent)) {
                EventBusUtils.post(ScreenShareFlag(isStart = true))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        // Room actions are forwarded unchanged; nothing happens before onAttach has created the
        // opener.
        roomOpener?.onRoomAction(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatInteractEventFlag) {
        log2sd("onEvent flag: $flag PushVideo")
        // A frame source is installed only when the flag is on. Otherwise it is cleared to null.
        // The source uses the snapshot of the answer statistics page (AnswerStatMessenger shows it)
        // when available and falls back to
        // MyPictureManager.nextFrame when that capture is null or recycled.
        pushHelper?.setVideoSource(if (flag.enable) object : IPushVideoSource {
            override fun getBitmap(): Bitmap? {
                var bitmap: Bitmap? = null
                // The snapshot path needs both the view's context to be an IContext and its
                // environment to be a LiveExtensionEnvironment with an interact video fragment;
                // any missing link leaves bitmap null.
                if (view?.context is IContext) {
                    val iContext = view?.context as IContext?
                    if (iContext!!.getEnvironment() is LiveExtensionEnvironment) {
                        val environment =
                            (view?.context as IContext).getEnvironment()
                        if (environment is LiveExtensionEnvironment) {
                            val chatip = environment.getInteractVideoFragment()
                            if (chatip != null) {
                                bitmap = chatip.captureBitmap()
                            }
                        }
                    }
                }
                if (bitmap == null || bitmap.isRecycled) {
                    bitmap = MyPictureManager.getNextFrame()
                }
                return bitmap
            }
        } else null)
        // In audio-only mode only the frame source is swapped, and the external-video switch is
        // left as reportInteractState set it.
        if (!audioOnly)
            pushHelper?.setExternalVideoEnabled(flag.enable)
    }

    /**
     * Outside the idle live state, external video is enabled exactly when audioOnly is true, and
     * the talk mode is reported with video equal to !audioOnly. The cast requires the host to be a
     * BaseActivity.
     */
    private fun reportInteractState() {
        updateLocalViewVisibility()
        if (!LiveStatusSupplier.isIdle()) {
            pushHelper?.setExternalVideoEnabled(audioOnly)

            enterClassModel?.let {
                InteractReporter.reportTalkMode((activity as BaseActivity), it, !audioOnly)
            }
        }
    }

    /**
     * Resolved on each access through liveModelHost, so it is null while the fragment is detached.
     */
    private val enterClassModel: EnterClassModel? get() = liveModelHost?.getModel()

    /**
     * The cast throws if an attached context does not implement IGetLiveModel; a null context
     * gives null.
     */
    private val liveModelHost: IGetLiveModel? get() = context as IGetLiveModel?

    /**
     * 刷新视频画面 布局
     * @param value Boolean
     */
    fun refreshRender(value: Boolean) {
        // Skips the work when detached or finishing; the mic list is released before the renderer
        // is re-tuned, and any exception from tuning is only printed.
        if (!isAdded || activity == null || requireActivity().isFinishing) return
        micListController?.releaseAll()
        try {
            applyRenderer(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores a uid that is already the main one. Otherwise it moves the main canvas to that user,
     * refreshes the main views, stops the mic list interaction and tells the opener the user list
     * changed.
     */
    override fun onActorChanged(uid: Long) {
        if (uid == ActorVideoDataSource.getMainId()) {
            log2sd("setMain return uid== $uid")
            return
        }
        log2sd("setMain uid=" + uid)
        roomOpener?.setCanvasUser(uid)
        refreshMainVideo()
        micListController?.stopInteract()
        roomOpener?.onUserListChanged()
    }

    /**
     * Toggles the camera through NeChannelManager, then logs the resulting isUsingCamera value.
     */
    override fun changeCamera() {
        NeChannelManager.switchCamera2()
        log2sd("changeCamera isFront=${NeChannelManager.isUsingCamera()}")
    }

    override fun handleSnapShot(flag: Any) {}

    /**
     * Priority: the argument room id, then the supplier's current room id, then an empty string,
     * which start treats as having no room.
     */
    fun getRoomId(): String {
        if (Macro.isNotEmptyString(roomId)) return roomId
        val room = InteractNeRoomSupplier.getRoom()
        if (Macro.isNotEmptyString(room.roomId)) return room.roomId
        return ""
    }

    /**
     * The three presenter callbacks (showAvatar, showVideo, hideVideo) set the landscape flag read
     * by NormalTune, re-render for the screen's orientation and then reset the mic list in their
     * own way.
     */
    override fun showAvatar() {
        landscape = false
        refreshOrientation()
        micListController?.resetActors()
    }

    override fun showVideo() {
        landscape = true
        refreshOrientation()
        micListController?.switchMode()
    }

    /**
     * Makes the own uid the main canvas and marks streaming off. In audio-only mode it pushes
     * placeholder frames; otherwise it restores the camera orientation, then reports the talk mode
     * and notifies the host.
     */
    fun resumeVideo() {
        CanvasUtils.setMainCanvas(selfUid)
        InteractSteamSupplier.setSteaming(false)
        if (audioOnly)
            pushHelper?.setExternalVideoEnabled(true)
        else
            checkCameraState()
        enterClassModel?.let {
            InteractReporter.reportTalkMode((activity as BaseActivity), it, !audioOnly)
        }
        initActivityCallback()
    }

    fun restartPreview() {
        startPreview()
    }

    override fun handleJson(data: JSONObject) {}

    /**
     * Requires both an attached activity and the active interact state, the same test as
     * isPlaying.
     */
    override fun isLive(): Boolean = activity != null && RoomInteractStateSupplier.isActiveState()

    /**
     * Small videos are shown only when the small list is non-empty and not interacting; start
     * passes false after joining and suspendRoom passes true, which hides them.
     */
    override fun onInteractStateChanged(isInteracting: Boolean) {
        val context = binding?.rootView?.context
        if (context is LiveExtensionEnvironment.ICallback) {
            val callback = context
            val presenter = callback.actorListPresenter
            if (!ActorVideoDataSource.getSmallList().isEmpty() && !isInteracting) {
                presenter?.showVideo()
            } else {
                presenter?.hideVideo()
            }
        }
    }

    private fun refreshOrientation() {
        val screenParam = ScreenSupplier.getScreenParam()
        // Rendering follows the supplier's screen orientation, not the device configuration.
        refreshRender(screenParam.isLandscape)
    }

    /**
     * Entry point for switching between camera and audio-only modes.
     */
    fun setVideoEnabled(enabled: Boolean) {
        log2sd("setVideo $enabled ")
        if (enabled) {
            enableVideo()
        } else {
            disableVideo()
        }
    }

    /**
     * Refreshes both overlay views before the canvas and the opener, so the visibility matches the
     * current main speaker.
     */
    private fun refreshMainVideo() {
        updateLocalViewVisibility()
        updateVideoVisibility(InteractSteamSupplier.isSteamingValue())
        canvasManager?.updateMainCanvas()
        roomOpener?.onUserListChanged()
    }

    /**
     * audioOnly must change before reportInteractState reads it; the camera orientation is
     * restored last, after reporting.
     */
    private fun enableVideo() {
        audioOnly = false
        reportInteractState()
        micListController?.setIconMode(audioOnly)
        checkCameraState()
    }

    /**
     * Records the camera state before reporting so that a later enableVideo can switch back to the
     * same camera through checkCameraState.
     */
    private fun disableVideo() {
        audioOnly = true
        wasFrontCamera = NeChannelManager.isUsingCamera()
        reportInteractState()
        micListController?.refreshIconMode(audioOnly)
    }

    /**
     * 常规设置
     * @param value
     */
    private fun applyRenderer(value: Boolean) {
        // Does nothing when there is no view; `value` carries the screen orientation, while
        // landscape and top are read from fields.
        binding?.videoMain?.let { normalTune.tune(it, value, landscape, isTop()) }
    }

    /**
     * Logs the exit (chapter id -10012 when no model is available) and posts a room action only in
     * the active state. The message puts "code, reason" into the format string, e.g. 403 and
     * "timeout" give "403, timeout", or just "403" when the reason is empty. Pressing OK finishes
     * the activity.
     */
    private fun showExitDialog(code: Int, reason: String) {
        if (RoomInteractStateSupplier.isActiveState()) {
            val liveModel = liveModelHost?.getModel()
            NeLogReporter.enqueue(
                NeLogBean(
                    liveModel?.chapterId ?: -10012L,
                    "video",
                    "exitActivity",
                    reason,
                    code
                )
            )

            EventBusUtils.post(RoomAction(10, "videoMajor.exit"))
        }

        val sformat = requireActivity().getString(R.string.str_interact_room_failed)
        val codeStr = if (reason.isNotEmpty()) "$code, $reason" else code.toString()
        val message = sformat.format(codeStr)

        MyAlertDialog.Builder(activity)
            .setMessage(message)
            .setNeutralButton(
                R.string.str_ok
            ) { _, _ ->
                activity?.finish()
            }
            .create()
            .show()
    }

    /**
     * The camera-closed image is shown only in audio-only mode while the own user is the main
     * speaker.
     */
    private fun updateLocalViewVisibility() {
        ViewUtility.setVisible(
            binding?.cameraClosedImage,
            audioOnly && ActorVideoDataSource.isMainSpeakerSelf()
        )
    }

    /**
     * The sharing-screen text needs both a sharing state and the own user as main speaker.
     */
    private fun updateVideoVisibility(visibility: Boolean) {
        ViewVisibility.setVisible(
            binding?.sharingScreenText,
            visibility && ActorVideoDataSource.isMainSpeakerSelf()
        )
    }

    fun startCanvasForUid(uid: Long) {
        canvasManager?.startCanvas(uid)
    }

    fun stopCanvasForUid(uid: Long) {
        canvasManager?.removeCanvas(uid)
    }

    /**
     * Hides the small-window controller, but only while the fragment is added.
     */
    override fun resume() {
        if (isAdded) binding?.smallController?.visibility = View.GONE
    }

    /**
     * Reports the uid captured at creation as having left before the room is suspended.
     */
    override fun pause() {
        messenger?.onUserLeft(localUid)
        suspendRoom()
    }

    /**
     * Saves the camera state first, then stops the opener's live task and the mic list, turns
     * external video off, leaves the channel and hides the small videos.
     */
    private fun suspendRoom() {
        wasFrontCamera = NeChannelManager.isUsingCamera()

        roomOpener?.resetLiveTask()
        micListController?.suspend()
        pushHelper?.setExternalVideoEnabled(false)
        NeChannelManager.leaveRoom(getRoomId())
        onInteractStateChanged(true)
    }

    /**
     * A saved camera state wins: the camera is toggled only when the current state differs.
     * Without one, the room setting decides: 1 wants isUsingCamera true and 2 wants it false. For
     * example, with no saved state, a setting of 2 and isUsingCamera true, the camera is toggled
     * once; any other setting leaves it alone.
     */
    private fun checkCameraState() {
        val value = RoomInteractSupplier.getMobileCamera()
        val savedFront = wasFrontCamera
        if (savedFront != null) {
            if (savedFront != NeChannelManager.isUsingCamera()) changeCamera()
        } else {
            if (value == 1 && !NeChannelManager.isUsingCamera()) {
                changeCamera()
            } else if (value == 2 && NeChannelManager.isUsingCamera()) {
                changeCamera()
            }
        }
    }

    /**
     * Local video and the SDK preview start even without a view; the virtual manager and local
     * canvas are set up only when videoMain exists.
     */
    private fun startPreview() {
        NeChannelManager.setLocalVideoEnabled(true)
        log2sd("startPreview result=" + NERtcEx.getInstance().startVideoPreview())
        binding?.videoMain?.let {
            NeVirtualManager.open()
            log2sd("startPreview setupLocal result=" + it.setupLocalCanvas())
            updateVideoVisibility(InteractSteamSupplier.isSteamingValue())
        }
    }

    override fun hideVideo() {
        landscape = false
        refreshOrientation()
        micListController?.reset()
    }

    override fun setPresenter(presenter: ActorListVideoContract.IPresenter) {
    }


    /**
     * 连接房间
     */
    override fun start() {
        val roomId = getRoomId()
        if (Macro.isNotEmptyString(roomId)) {
            log2sd("onOpen room $roomId")
            joinRoom(roomId!!)
            onInteractStateChanged(false)
        } else {
            log2sd("onOpen room id is null ")
        }
    }

    /**
     * 停止互动
     */
    override fun stop() {
        // Stops the SDK preview before leaving so the local view is released after capture has
        // stopped.
        NERtcEx.getInstance().stopVideoPreview();
        leaveRoom()
    }

    /**
     * Marks the state pending before joining and pauses any ongoing speech recording first.
     * Without IM info the token is an empty string, and the join is made in video mode as a
     * non-major member.
     */
    @Synchronized
    private fun joinRoom(roomId: String) {
        RoomInteractStateSupplier.setStatePending()
        if (AudioUtil.isRecording) {
            AudioUtil.setSpeechPaused(true)
        }
        log2sd("joinRoom2  roomId=$roomId")
        NERtcEx.getInstance().setChannelProfile(1)
        val infoEvent = RoomInteractSupplier.getNeteaseIm()
        val token = infoEvent?.token ?: ""

        NeChannelManager.joinRoom(JoinChannelParam(roomId, token, isAudioMode = false, isMajor = false))
    }

    /**
     * The main view is released and removed from the layout every time, but the idle state, the
     * push helper release and the channel leave happen only while isPlaying holds.
     */
    @Synchronized
    private fun leaveRoom() {
        log2sd("leaveRoom ")
        binding?.let {
            it.videoMain.release()
            it.rootView.removeView(it.videoMain)
        }
        roomOpener?.resetLiveTask()
        micListController?.suspend()

        if (!isPlaying) {
            return
        }
        RoomInteractStateSupplier.setStateIdle()
        pushHelper?.release()
        log2sd("leaveRoom 2 ")
        NeChannelManager.leaveRoom(getRoomId())
    }

    /**
     * Registers for EventBus events before any event can arrive. The room opener is built only
     * when the host already provides a class model. onLessonReady stamps the start time only when
     * it is still 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBusUtils.register(this)
        enterClassModel?.let {
            val model = MajorDeviceModel(
                RoomDataSupplier.getModelKey(it),
                EnterClassBean(it),
                RoomBoardSupplier.getHandoutCount(),
                it.chapterStartTime,
                RoomBoardSupplier.getHandout()?.isNotEmpty() == true,
                RoomInteractSupplier.getNeteaseIm(),
                RoomInteractSupplier.getPushUrl(),
            )
            roomOpener = VideoRoomOpener(this, model, object : VideoRoomOpener.ICallback {
                override fun onStartError(code: Int, reason: String) {
                    this@VideoMajorFragment.showExitDialog(code, reason)
                }

                override fun onLessonReady() {
                    if (it.startTime == 0L) {
                        it.startTime = OnlineData.getCurrentTime()
                    }
                }
            })
        }
    }

    /**
     * Local video is restarted after rotation so the capture matches the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        micListController?.onConfigurationChanged(newConfig)
        NeChannelManager.restartLocalVideo()
    }

    /**
     * Keys match those written by newInstance; missing strings become empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            top = args.getBoolean("top")
            audioOnly = args.getBoolean("audio")
            roomId = args.getString("room_id") ?: ""
            roomHost = args.getString("room_host") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The sharing listener and the media-overlay z-order are set at inflation; the overlay
        // places this surface above other surface views.
        binding = FragmentVideoMajorBinding.inflate(inflater, container, false)
        binding!!.videoMain.setOnSharingScreenListener(shareListener)
        binding!!.videoMain.setZOrderMediaOverlay(true)

        val rootFrame = binding!!.rootView
        // The mic list controller is rebuilt against the root frame every time the view is
        // created.
        initMicListController(rootFrame)

        val smallWindow = binding!!.smallController
        // smallWindowListener is read here, so setListener must be called before the view is
        // created to take effect.
        smallWindow.setListener(smallWindowListener)
        smallWindow.setCloseButtonVisible(false)
        smallWindow.visibility = View.GONE
        return binding!!.rootView
    }

    /**
     * Unregisters the messenger from the channel manager and releases the actor layout created in
     * onViewCreated.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
        messenger?.let {
            NeChannelManager.unregisterCallback(it)
        }
        messenger = null
        actorLayout?.release()
    }

    /**
     * Undoes onAttach and initMicListController: finishes the interaction, unregisters the actor
     * set and the EventBus subscriber.
     */
    override fun onDetach() {
        super.onDetach()
        micListController?.finishInteract()
        micListController?.actorSet?.let {
            ActorDispatcher.unregister(it)
        }
        EventBusUtils.unregister(this)
    }

    /**
     * Only while the own user is main speaker and the course's main-uid preference flag is set,
     * the volume keys copy the system stream volume into the earback volume. The key is always
     * passed on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (ActorVideoDataSource.isMainSpeakerSelf() && activity != null) {
            val flag = SharePreferenceUtil.hasLiveMainUidFlag(
                (activity as BaseActivity), enterClassModel?.courseId ?: 0
            )
            if (flag) {
                when (keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        val service = requireActivity().applicationContext
                            .getSystemService(Context.AUDIO_SERVICE)
                        if (service is AudioManager) {
                            val xxx =
                                service.getStreamVolume(AudioManager.STREAM_SYSTEM)
                            NERtcEx.getInstance().setEarbackVolume(xxx)
                        }
                    }
                    else -> {}
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Order matters: the push helper must exist before the preview, start and NeMessenger (which
     * takes pushHelper!!). roomOpener!! requires onAttach to have had a model, and CanvasManager
     * needs enterClassModel!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log2sd("onViewCreated")
        micListController?.hideAllVideos()
        release2()
        initPushVideoHelper()

        startPreview()
        if (LiveStatusSupplier.isLiveStarted())
            start()
        else
            initActivityCallback()

        refreshRender(isLandscape())
        (activity as IKeeper).getFullScreenLiveData().observe(viewLifecycleOwner, Observer<Boolean> {
            refreshRender(it!!)
        })

        messenger = NeMessenger(this, this, pushHelper!!, micListController!!, roomOpener!!).also {
            NeChannelManager.registerCallback(it)
        }
        val layout = view.findViewById<ActorVideoLayout>(R.id.video_parent)
        actorLayout = layout
        layout?.let {
            it.setOnShareMyScreenListener(object : ActorVideoLayout.OnActorVideoLayoutListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    if (activity is LiveExtensionEnvironment.ICallback) {
                        (activity as LiveExtensionEnvironment.ICallback).liveMediaController
                            ?.stateBarController?.updateConnectingView()
                        (activity as LiveExtensionEnvironment.ICallback).bottomButtonController
                            ?.refreshConnectingView()
                    }
                }

                // Masters are skipped; otherwise the own canvas is removed while the own
                // screen-share view is visible and started again when it hides.
                override fun onShareMyScreen(visible: Boolean) {
                    enterClassModel?.let { classModel ->
                        if (classModel.isMaster) return
                        if (visible) {
                            stopCanvasForUid(selfUid)
                        } else {
                            startCanvasForUid(selfUid)
                        }
                    }
                }
            })
        }

        canvasManager = CanvasManager(
            this, enterClassModel!!, binding!!.videoMain,
            actorLayout!!
        )
    }

    /**
     * The placeholder is built before the helper so that audio-only pushes have a frame ready; the
     * mic list icons then follow audioOnly.
     */
    private fun initPushVideoHelper() {
        val bitmap = createPlaceholderBitmap()
        pushHelper = PushVideoHelper(context as IKeeper, bitmap)
        micListController?.applyIconMode(audioOnly)
    }

    /**
     * Draws the camera-closed image onto a black 640x360 frame, scaled by the larger of the two
     * ratios so it fits inside at the top-left. A 1280x360 image gives ratios 2 and 1, so the
     * scale is 2 and the target is 640x180; a 320x360 image gives 0.5 and 1, so it is drawn at
     * 320x360.
     */
    private fun createPlaceholderBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawARGB(255, 0, 0, 0)
        val drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.img_camera_closed) as BitmapDrawable?
        val cameraBitmap = drawable!!.bitmap
        val src = Rect(0, 0, cameraBitmap.width, cameraBitmap.height)
        val position = maxOf(
            cameraBitmap.width / 640f,
            cameraBitmap.height / 360f
        )
        val target = Rect(
            0, 0, (cameraBitmap.width / position).toInt(),
            (cameraBitmap.height / position).toInt()
        )
        canvas.drawBitmap(cameraBitmap, src, target, null)
        return bitmap
    }

    /**
     * Finishes and unregisters any previous controller before creating a new one, so only the
     * current actor set stays registered with ActorDispatcher.
     */
    private fun initMicListController(rootView: View) {
        micListController?.finishInteract()
        micListController?.actorSet?.let {
            ActorDispatcher.unregister(it)
        }
        micListController = LiveInteractMicListController().also {
            it.startInteract()
            it.attachView(rootView.context, rootView as FrameLayout)
            it.actorSet?.let { set ->
                ActorDispatcher.register(set)
            }
        }
    }

    /**
     * 正在互动
     */
    val isPlaying: Boolean
        get() {
            // Decides in leaveRoom whether the channel still has to be left.
            return activity != null && RoomInteractStateSupplier.isActiveState()
        }

    override fun release2() {
        // Shows the small-window controller only when the fragment is not on top.
        if (isAdded) binding?.smallController?.visibility = if (this.isTop()) View.GONE else View.VISIBLE
    }

    private var smallWindowListener: SmallWindowController.Listener? = null

    /**
     * 小窗口口事件
     * @param listener Listener
     */
    override fun setListener(listener: SmallWindowController.Listener) {
        smallWindowListener = listener
    }

    /**
     * 控制大小窗口
     * @param isTop Boolean
     */
    override fun setFloatVisible(isTop: Boolean) {
        if (!isAdded) return
        val activity = activity
        if (activity == null || activity.isFinishing) return
        if (activity is BaseActivity) {
            setTop(isTop)
            binding?.smallController?.visibility = if (isTop) View.GONE else View.VISIBLE
            applyRenderer(isLandscape())

            micListController?.setAudioEnabled(isTop)
        }
    }

    companion object {

        /**
         * Stores the arguments under the keys onCreate reads; the room id and host come from the
         * item's "roomid" and "host_im_accid" fields.
         */
        fun newInstance(top: Boolean, audio: Boolean, item: JSONObject?): VideoMajorFragment {
            val fragment = VideoMajorFragment()
            val args = Bundle()
            args.putBoolean("top", top)
            args.putBoolean("audio", audio)
            args.putString("room_id", SJ.getString(item, "roomid"))
            args.putString("room_host", SJ.getString(item, "host_im_accid"))
            fragment.arguments = args
            return fragment
        }

        /**
         * Loaded once from the application context when the companion is first used; `!!` throws
         * if the drawable is not a BitmapDrawable.
         */
        private var defaultAvatar = (ContextCompat.getDrawable(Xnw.getInstance(), R.drawable.user_default) as BitmapDrawable?)!!.bitmap
    }
}
