package com.drarotix.qun.activity.room.replay.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.point.data.PointsDataSource
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.replay.pen.PenManager
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.ViewUtility

/**
 * 音频回放控制条：the replay controller of an audio chapter, on the replay's controller layout. It
 * drives the shared audio player it is given (mediaPlayer), which keeps playing on its own (float
 * window), so the controller reads its state every half second instead of taking its listeners;
 * its buttons go to the MediaControllerCallback.
 */
class AudioMediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IMediaController, ILivePosition {

    private val binding = LayoutMediaControllerBinding.inflate(LayoutInflater.from(context), this)
    private val handler = Handler(Looper.getMainLooper())
    private val seekBarDataSource = SeekBarDataSource()
    private var showState = false
    private var dragging = false

    var mediaPlayer: IMediaPlayer? = null
    var controllerListener: MediaControllerCallback? = null
    var pointsDataSource: PointsDataSource? = null

    /** With false the controls stay up until tapped away. */
    var bottomTimeOutHide = true

    var fullScreen = false
        set(value) {
            field = value
            binding.pauseBar.updateLayoutForOrientation(value)
            if (showState) show()
            controllerListener?.onFullScreenChanged(value)
        }

    var moreVisible = false
        set(value) {
            field = value
            ViewUtility.setVisible(binding.moreBtn, value)
            ViewUtility.setVisible(binding.layoutMore, value && showState)
        }

    var shareVisible = false
        set(value) {
            field = value
            ViewUtility.setVisible(binding.shareBtn, value)
        }

    private val hideRunnable = Runnable { hideController() }
    private val progressRunnable = object : Runnable {
        override fun run() {
            onProgressTick()
            handler.postDelayed(this, 500)
        }
    }

    init {
        binding.playBtn.setOnClickListener { if (isPlaying) pause() else start() }
        binding.backBtn.setOnClickListener { controllerListener?.onBackClick() }
        binding.backBtnCase.setOnClickListener { controllerListener?.onBackClick() }
        binding.toggleBtn.setOnClickListener { controllerListener?.onOrientationClick() }
        binding.moreBtn.setOnClickListener { controllerListener?.onShareClick() }
        binding.shareBtn.setOnClickListener { controllerListener?.onShareInfo() }
        binding.ivRemote.setOnClickListener { controllerListener?.onRemoteClick() }
        binding.tvStar.setOnClickListener { controllerListener?.onStarClick() }
        binding.resetBtn.setOnClickListener { seekTo(0L) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) binding.progressTxt.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                dragging = true
                handler.removeCallbacks(hideRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dragging = false
                seekTo(seekBar.progress.toLong())
                applyBottomTimeOutHide()
            }
        })
        ViewUtility.setVisible(binding.castBtn, false)
        ViewUtility.setVisible(binding.captureOpenBtn, false)
        ViewUtility.setVisible(binding.tvSpeed, false)
        ViewUtility.setVisible(binding.tvDefinition, false)
        ViewUtility.setVisible(binding.tvGroup, false)
        setOnClickListener { if (showState) hideController() else show() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.post(progressRunnable)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun onProgressTick() {
        val player = mediaPlayer ?: return
        val position = currentPosition
        val total = duration
        if (!dragging) {
            binding.seekBar.max = total.toInt()
            binding.seekBar.progress = position.toInt()
            binding.progressTxt.text = formatTime(position)
        }
        binding.durationTxt.text = formatTime(total)
        updatePlayIcon(player.isPlaying)
        ViewUtility.setVisible(binding.llLoading.root, player.isBuffering())
        controllerListener?.onPlayPositionChanged(position)
        if (player.isPlaying) controllerListener?.onProgress(position)
    }

    private fun formatTime(ms: Long): String = DateUtils.formatElapsedTime(ms / 1000)

    private fun updatePlayIcon(playing: Boolean) {
        binding.playBtn.setImageResource(
            if (playing) R.drawable.btn_video_pause else R.drawable.btn_video_start_normal
        )
    }

    override val iPoint: PenManager.IPoint
        get() = seekBarDataSource

    override val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    override val duration: Long
        get() = mediaPlayer?.getDuration() ?: 0L

    override val currentPosition: Long
        get() = mediaPlayer?.getCurrentPosition() ?: 0L

    override val isReady: Boolean
        get() = mediaPlayer?.isPrepared() == true

    override fun start() {
        mediaPlayer?.start()
        updatePlayIcon(true)
        controllerListener?.onStart()
    }

    override fun pause() {
        mediaPlayer?.pause()
        updatePlayIcon(false)
        controllerListener?.onPause()
    }

    override fun isBuffering(): Boolean = mediaPlayer?.isBuffering() == true

    override fun stopPlayback() {
        mediaPlayer?.pause()
        controllerListener?.onStop()
    }

    /** Leaves the shared player alone: it goes on in the float window after the screen closes. */
    override fun release() {
        handler.removeCallbacksAndMessages(null)
        pointsDataSource?.release()
        controllerListener?.onRelease()
    }

    override fun seekTo(position: Long) {
        mediaPlayer?.seekTo(position)
    }

    override fun getLivePosition(): Long = toLivePosition(currentPosition)

    /** An audio chapter is one recording, so both timelines are the same. */
    override fun toReplayPosition(position: Long): Long = position

    override fun toLivePosition(position: Long): Long = position

    fun isFullScreen(): Boolean = fullScreen

    fun isControlBarShowing(): Boolean = showState

    fun isControllerVisible(): Boolean = showState

    fun show() {
        showState = true
        ViewUtility.setVisible(binding.topLayout, true)
        ViewUtility.setVisible(binding.bottomLayout, true)
        ViewUtility.setVisible(binding.layoutMore, moreVisible)
        ViewUtility.setVisible(binding.shareBtn, shareVisible)
        ViewUtility.setVisible(binding.playBtn, true)
        controllerListener?.onControllerStateChanged(true)
        applyBottomTimeOutHide()
    }

    private fun hideController() {
        if (dragging) return
        showState = false
        ViewUtility.setVisible(binding.topLayout, false)
        ViewUtility.setVisible(binding.bottomLayout, false)
        ViewUtility.setVisible(binding.layoutMore, false)
        ViewUtility.setVisible(binding.playBtn, false)
        controllerListener?.onControllerStateChanged(false)
    }

    /** Shows or hides the controls; autoHide hides shown controls again after the usual timeout. */
    fun setControllerState(show: Boolean, autoHide: Boolean) {
        if (show) {
            show()
            if (!autoHide) handler.removeCallbacks(hideRunnable)
        } else {
            hideController()
        }
    }

    /** Hides the controls after five seconds when bottomTimeOutHide is set, else keeps them up. */
    fun applyBottomTimeOutHide() {
        handler.removeCallbacks(hideRunnable)
        if (bottomTimeOutHide && showState) handler.postDelayed(hideRunnable, 5000)
    }

    fun setStarInfo(isMaster: Boolean, starInfo: StarBean?) {
        binding.tvStar.updateStarText(isMaster, starInfo)
        ViewUtility.setVisible(binding.tvStar, true)
    }
}
