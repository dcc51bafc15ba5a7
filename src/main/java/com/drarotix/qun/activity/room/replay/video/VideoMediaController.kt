package com.drarotix.qun.activity.room.replay.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.DubVideoItem
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.room.camera.ICaptureController
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.replay.pen.PenManager
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.video.controller.NoteButtonsManager
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.activity.room.widget.IVideoPlayer
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.MultiMediaPlayHelper
import com.drarotix.qun.utils.ViewUtility

/**
 * 回放视频控制条：plays the chapter's video parts one after the other on the video view it is given
 * (setIMediaPlayer), as one timeline, and carries the replay's buttons (play, seek bar, speed,
 * definition, group, note, star, share, cast, full screen, back), whose clicks go to the
 * MediaControllerCallback.
 */
class VideoMediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IMediaController, ILivePosition, ICaptureController {

    private val binding = LayoutMediaControllerBinding.inflate(LayoutInflater.from(context), this)
    private val handler = Handler(Looper.getMainLooper())

    /** The parts of the chosen group, played as one timeline. */
    internal val mVideoList = ArrayList<LiveVideoItem>()
    internal val mHelper = MultiMediaPlayHelper(mVideoList)
    internal var videoListPosition = 0
    private var dubList: List<DubVideoItem> = emptyList()

    private var player: IVideoPlayer? = null
    private var callback: MediaControllerCallback? = null
    private val seekBarDataSource = SeekBarDataSource()

    internal var mDragging = false
    internal val mControlExManager = ControlExManager(this)
    internal val mNoteModeManager = NoteModeManager(this, mControlExManager)
    private val bottomPresenter = VideoMediaBottomPresenter(this, binding)
    private val playButtonManager = PlayButtonManager(this, binding.playBtn)
    lateinit var castPresenter: CastTvPresenterImpl
        private set

    /** Whether the controls are shown. */
    var showState = false
        private set
    var isFullScreen = false
        private set
    private var bottomTimeOutHide = true
    private var castVisible = false
    private var noteVisible = true
    private var moreVisible = false
    private var shareVisible = false
    private var buttonLayoutVisible = true
    override var captureOpenVisible = false

    private val hideRunnable = Runnable { hideController() }
    private val progressRunnable = object : Runnable {
        override fun run() {
            onProgressTick()
            handler.postDelayed(this, 500)
        }
    }

    init {
        NoteButtonsManager(binding.noteBtn, binding.noteBtnHor) { callback?.onNoteClick() }
        val castView = CastTvViewImpl(this)
        castPresenter = CastTvPresenterImpl(this, castView)
        castView.setPresenter(castPresenter)
        binding.backBtn.setOnClickListener { callback?.onBackClick() }
        binding.backBtnCase.setOnClickListener { callback?.onBackClick() }
        binding.toggleBtn.setOnClickListener { callback?.onFullScreenToggle() }
        binding.shareBtn.setOnClickListener { callback?.onShareClick() }
        binding.moreBtn.setOnClickListener { callback?.onJumpPointClick() }
        binding.reviewBtn.setOnClickListener { callback?.onSegmentClick() }
        binding.ivRemote.setOnClickListener { callback?.onRemoteClick() }
        binding.tvStar.setOnClickListener { callback?.onStarClick() }
        binding.resetBtn.setOnClickListener { seekTo(0L) }
        setOnClickListener { if (showState) hideController() else showController(5000) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.post(progressRunnable)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun setControllerCallback(callback: MediaControllerCallback?) {
        this.callback = callback
    }

    fun bindActivity(activity: BaseActivity) {
        mNoteModeManager.bind(activity, seekBarDataSource, binding)
    }

    fun getIMediaPlayer(): IVideoPlayer? = player

    /** The video view that plays the parts; its events move the controller on. */
    fun setIMediaPlayer(videoPlayer: IVideoPlayer?) {
        player = videoPlayer ?: return
        videoPlayer.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(player: IMediaPlayer) {
                ViewUtility.setVisible(binding.llLoading.root, false)
                mNoteModeManager.seekBarHelper?.updateTotalTime()
                callback?.onPrepared()
            }
        })
        videoPlayer.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(player: IMediaPlayer) {
                onPartCompleted()
            }
        })
        videoPlayer.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
                ViewUtility.setVisible(binding.llLoading.root, false)
                callback?.onError()
                return true
            }
        })
        videoPlayer.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(player: IMediaPlayer, what: Int, extra: Int): Boolean {
                ViewUtility.setVisible(binding.llLoading.root, player.isBuffering())
                if (player.isBuffering()) callback?.onBuffering()
                return false
            }
        })
    }

    /**
     * Takes the chapter's parts: a list of dub groups (the group is chosen by name, see
     * setGroupName) or of plain video parts.
     */
    fun setVideoList(list: List<*>) {
        dubList = list.filterIsInstance<DubVideoItem>()
        val parts = if (dubList.isNotEmpty()) {
            dubList.getOrNull(bottomPresenter.getGroupIndex())?.videoList ?: dubList[0].videoList
        } else {
            list.filterIsInstance<LiveVideoItem>()
        }
        mVideoList.clear()
        mVideoList.addAll(parts)
        videoListPosition = 0
        bottomPresenter.updateDefinitionAndGroupViews()
        if (mVideoList.isNotEmpty()) player?.mediaPath = currentPlayUrl
    }

    /** The url of the current part in the chosen definition. */
    val currentPlayUrl: String
        get() {
            val item = mVideoList.getOrNull(videoListPosition) ?: return ""
            return if (bottomPresenter.isHighDefinition() && item.video_720p_url.isNotEmpty()) item.video_720p_url
            else item.video_480p_url.ifEmpty { item.video_720p_url }
        }

    /** Opens the current part again (new definition or group) at the same place. */
    fun reloadCurrentVideo() {
        val position = currentPosition
        val playing = isPlaying
        if (dubList.isNotEmpty()) {
            dubList.getOrNull(bottomPresenter.getGroupIndex())?.let {
                mVideoList.clear()
                mVideoList.addAll(it.videoList)
            }
        }
        val p = player ?: return
        p.mediaPath = currentPlayUrl
        seekTo(position)
        if (playing) p.start()
    }

    private fun onPartCompleted() {
        if (videoListPosition < mVideoList.size - 1) {
            videoListPosition++
            player?.let {
                it.mediaPath = currentPlayUrl
                it.start()
            }
        } else {
            updatePlayIcon(false)
            playButtonManager.showOrderVideoButtons()
            callback?.onComplete()
        }
    }

    private fun onProgressTick() {
        if (player == null || CastStateLiveData.isCasting()) return
        val position = currentPosition
        if (!mDragging) mNoteModeManager.seekBarHelper?.updateProgressByTime(position)
        updatePlayIcon(isPlaying)
        playButtonManager.updatePlayButtonVisibility(showState)
        if (isPlaying) {
            mControlExManager.onPlaybackProgress(position)
            callback?.onPlayPositionChanged(position)
            callback?.onProgress(position)
        }
    }

    override val iPoint: PenManager.IPoint
        get() = seekBarDataSource

    override val isPlaying: Boolean
        get() = player?.isPlaying == true

    override val duration: Long
        get() = mHelper.totalDuration

    /** Position on the whole timeline: the parts before the current one plus the player's. */
    override val currentPosition: Long
        get() = mHelper.sumDurationBefore(videoListPosition, player?.getCurrentPosition() ?: 0L)

    override val isReady: Boolean
        get() = player?.isPrepared() == true

    val isSeekable: Boolean
        get() = player?.isInPlayback() == true && duration > 0

    override fun start() {
        if (mControlExManager.onBeforeResume()) return
        if (player?.mediaPath.isNullOrEmpty() && mVideoList.isNotEmpty()) player?.mediaPath = currentPlayUrl
        player?.start()
        callback?.onStart()
    }

    override fun pause() {
        player?.pause()
        callback?.onPause()
    }

    fun togglePlayPause() {
        runAsUser { if (isPlaying) pause() else start() }
    }

    /** True while a play/pause click or a seek-bar drag of the user is carried out. */
    private var userAction = false

    override fun isUserAction(): Boolean = userAction

    fun runAsUser(block: () -> Unit) {
        userAction = true
        try {
            block()
        } finally {
            userAction = false
        }
    }

    override fun isBuffering(): Boolean = player?.isBuffering() == true

    override fun stopPlayback() {
        player?.pause()
        callback?.onStop()
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        player?.release()
        castPresenter.release()
        callback?.onRelease()
    }

    /** Seeks on the whole timeline, switching to the part that holds the position. */
    override fun seekTo(position: Long) {
        if (mControlExManager.onBeforeSeek(position)) return
        val at = mHelper.locateChild(position)
        val p = player ?: return
        if (at.index != videoListPosition) {
            videoListPosition = at.index
            val playing = isPlaying
            p.mediaPath = currentPlayUrl
            if (playing) p.start()
        }
        p.seekTo(at.positionMillis)
    }

    override fun setDefinition(isFluency: Boolean) {
        bottomPresenter.setHighDefinition(isFluency)
    }

    /** True for the high definition. */
    val definition: Boolean
        get() = bottomPresenter.isHighDefinition()

    fun setGroupName(name: String) {
        bottomPresenter.selectGroupByName(name)
    }

    val groupName: String
        get() = bottomPresenter.currentGroupName

    override fun getLivePosition(): Long = toLivePosition(currentPosition)

    /** A lesson-time position (a note's msec) on the played timeline of the videos. */
    override fun toReplayPosition(position: Long): Long = mHelper.toAdjustedPosition(position)

    /** A position of the played timeline in lesson time, as notes keep it. */
    override fun toLivePosition(position: Long): Long = mHelper.toRawPosition(position)

    /** Takes a picture of the video at the current position for the note that asked for it. */
    fun takeSnapshot(flag: SnapShotFlag) {
        mControlExManager.onSnapshot(currentPosition, flag)
    }

    fun showController(timeout: Int) {
        showState = true
        ViewUtility.setVisible(binding.topLayout, true)
        ViewUtility.setVisible(binding.bottomLayout, true)
        ViewUtility.setVisible(binding.layoutMore, buttonLayoutVisible && moreVisible)
        ViewUtility.setVisible(binding.shareBtn, shareVisible)
        ViewUtility.setVisible(binding.castBtn, castVisible)
        ViewUtility.setVisible(binding.captureOpenBtn, captureOpenVisible)
        ViewUtility.setVisible(binding.noteBtn, noteVisible && !isFullScreen)
        ViewUtility.setVisible(binding.noteBtnHor, noteVisible && isFullScreen)
        playButtonManager.updatePlayButtonVisibility(true)
        callback?.onControllerStateChanged(true)
        cancelHide()
        if (bottomTimeOutHide) handler.postDelayed(hideRunnable, timeout.toLong())
    }

    fun showControls() = showController(5000)

    fun show() = showController(5000)

    /** The first state: controls up, hidden again after the usual timeout. */
    fun showDefault() = showController(5000)

    private fun hideController() {
        if (mDragging) return
        showState = false
        ViewUtility.setVisible(binding.topLayout, false)
        ViewUtility.setVisible(binding.bottomLayout, false)
        ViewUtility.setVisible(binding.layoutMore, false)
        playButtonManager.updatePlayButtonVisibility(false)
        callback?.onControllerStateChanged(false)
    }

    fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }

    fun scheduleHide() {
        cancelHide()
        if (bottomTimeOutHide) handler.postDelayed(hideRunnable, 5000)
    }

    /** With false the controls stay up until tapped away. */
    fun setBottomTimeOutHide(hide: Boolean) {
        bottomTimeOutHide = hide
        if (!hide) cancelHide()
    }

    override fun refreshCapture() {
        hideController()
    }

    override fun setOnClickCaptureListener(l: OnClickListener) {
        binding.captureOpenBtn.setOnClickListener(l)
    }

    override fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
        binding.pauseBar.updateLayoutForOrientation(fullScreen)
        if (showState) showController(5000)
        callback?.onFullScreenChanged(fullScreen)
    }

    fun updatePlayIcon(playing: Boolean) {
        playButtonManager.updatePlayIcon(playing)
    }

    /** While casting, the seek bar follows the device: progress out of the slide range. */
    fun updateSlideHint(progress: Int) {
        binding.seekBar.progress = progress
    }

    fun getCastVisible(): Boolean = castVisible

    fun setCastVisible(visible: Boolean) {
        castVisible = visible
        ViewUtility.setVisible(binding.castBtn, visible)
    }

    fun setNoteVisible(visible: Boolean) {
        noteVisible = visible
        ViewUtility.setVisible(binding.noteBtn, visible && !isFullScreen)
        ViewUtility.setVisible(binding.noteBtnHor, visible && isFullScreen)
    }

    fun setStarVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.tvStar, visible)
    }

    fun updateStarState(isMaster: Boolean, starInfo: StarBean?) {
        binding.tvStar.updateStarText(isMaster, starInfo)
    }

    fun setShareButtonVisible(visible: Boolean) {
        shareVisible = visible
        ViewUtility.setVisible(binding.shareBtn, visible)
    }

    fun setMoreButtonVisible(visible: Boolean) {
        moreVisible = visible
        ViewUtility.setVisible(binding.moreBtn, visible)
    }

    fun setButtonLayoutVisible(visible: Boolean) {
        buttonLayoutVisible = visible
        ViewUtility.setVisible(binding.layoutMore, visible && moreVisible)
    }

    fun setResetVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.resetBtn, visible)
    }

    fun setReviewVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.reviewBtn, visible)
    }

    fun setFullScreenVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.toggleBtn, visible)
    }

    fun setDefinitionVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.tvDefinition, visible)
    }

    /** Shows the note points on the seek bar. */
    fun setPointVisible(visible: Boolean) {
        binding.seekBar.setPointData(
            if (visible) seekBarDataSource.getShowData(duration) else android.util.SparseArray()
        )
    }

    /** The case header: teacher and class instead of the title bar. */
    fun setTeacherAndClass(teacher: String, className: String) {
        binding.tvCaseTeacher.text = teacher
        binding.tvCaseClass.text = className
        ViewUtility.setVisible(binding.topLayoutCase, true)
        ViewUtility.setVisible(binding.topLayout, false)
    }

    fun setNetworkBarVisible(visible: Boolean, isAudio: Boolean) {
        binding.networkBar.applyLayoutMode(isFullScreen && !isAudio)
        binding.networkBar.setBarVisible(visible)
    }

    fun isNetworkBarShowing(): Boolean = binding.networkBar.isShown
}
