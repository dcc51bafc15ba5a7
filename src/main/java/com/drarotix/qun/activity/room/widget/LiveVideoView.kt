package com.drarotix.qun.activity.room.widget

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The room's video player view: plays a live or recorded stream with the platform MediaPlayer on
 * its surface and reports to the IMediaPlayer listeners.
 */
class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), IVideoPlayer, SurfaceHolder.Callback {

    companion object {
        fun log(text: String) {
            Log.d("LiveVideoView", text)
        }
    }

    private var player: MediaPlayer? = null
    private var prepared = false
    private var buffering = false
    private var seeking = false
    private var targetPlaying = false
    private var seekPending = -1L
    private var bufferStrategy = 0
    private var playSpeed = 1f

    private var preparedListener: IMediaPlayer.OnPreparedListener? = null
    private var completionListener: IMediaPlayer.OnCompletionListener? = null
    private var bufferingListener: IMediaPlayer.OnBufferingUpdateListener? = null
    private var seekCompleteListener: IMediaPlayer.OnSeekCompleteListener? = null
    private var positionListener: IMediaPlayer.OnCurrentPositionListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var infoListener: IMediaPlayer.OnInfoListener? = null

    override var mediaPath: String? = null
        set(value) {
            field = value
            openPlayer()
        }

    init {
        holder.addCallback(this)
    }

    /**
     * The callers' buffer strategy (0 for live streams). The platform MediaPlayer buffers on its
     * own, so the value is only recorded.
     */
    fun setBufferStrategy(strategy: Int) {
        bufferStrategy = strategy
    }

    private fun openPlayer() {
        releasePlayer()
        val path = mediaPath
        if (path.isNullOrEmpty()) return
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener {
            prepared = true
            applySpeed()
            if (seekPending >= 0) {
                it.seekTo(seekPending.toInt())
                seekPending = -1L
            }
            preparedListener?.onPrepared(this)
            if (targetPlaying) it.start()
        }
        mp.setOnCompletionListener { completionListener?.onCompletion(this) }
        mp.setOnBufferingUpdateListener { _, percent -> bufferingListener?.onBufferingUpdate(this, percent) }
        mp.setOnSeekCompleteListener {
            seeking = false
            seekCompleteListener?.onSeekComplete(this)
            positionListener?.onCurrentPosition(getCurrentPosition())
        }
        mp.setOnErrorListener { _, what, extra ->
            prepared = false
            errorListener?.onError(this, what, extra) ?: false
        }
        mp.setOnInfoListener { _, what, extra ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> buffering = true
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> buffering = false
            }
            infoListener?.onInfo(this, what, extra) ?: false
        }
        try {
            mp.setDataSource(path)
            if (holder.surface?.isValid == true) mp.setDisplay(holder)
            mp.prepareAsync()
        } catch (e: Exception) {
            log("open $path failed: $e")
            errorListener?.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    private fun releasePlayer() {
        player?.let {
            it.setDisplay(null)
            it.release()
        }
        player = null
        prepared = false
        buffering = false
        seeking = false
    }

    private fun applySpeed() {
        val mp = player ?: return
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mp.playbackParams = PlaybackParams().setSpeed(playSpeed)
                if (!targetPlaying) mp.pause()
            } catch (e: IllegalStateException) {
                log("speed $playSpeed: $e")
            }
        }
    }

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener) {
        preparedListener = listener
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener) {
        completionListener = listener
    }

    override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener) {
        bufferingListener = listener
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener) {
        seekCompleteListener = listener
    }

    override fun setOnCurrentPositionListener(listener: IMediaPlayer.OnCurrentPositionListener) {
        positionListener = listener
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        errorListener = listener
    }

    override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener) {
        infoListener = listener
    }

    override fun getDuration(): Long = if (prepared) player?.duration?.toLong() ?: 0L else 0L

    override fun getCurrentPosition(): Long =
        if (prepared) player?.currentPosition?.toLong() ?: 0L else maxOf(seekPending, 0L)

    override val speed: Float
        get() = playSpeed

    override val isPlaying: Boolean
        get() = prepared && player?.isPlaying == true

    override fun isPrepared(): Boolean = prepared

    /** Whether a stream is open and ready to play. */
    fun isReady(): Boolean = prepared

    override fun isBuffering(): Boolean = buffering

    override fun start() {
        targetPlaying = true
        if (prepared) player?.start() else if (player == null) openPlayer()
    }

    override fun pause() {
        targetPlaying = false
        if (prepared) player?.pause()
    }

    override fun release() {
        targetPlaying = false
        seekPending = -1L
        releasePlayer()
    }

    override val seekWhenPrepared: Long
        get() = seekPending

    override fun setMSeekWhenPrepared(msec: Long) {
        seekPending = msec
    }

    override fun getMSeekWhenPrepared(): Long = seekPending

    /**
     * @return 0 when the player seeks at once, 1 when the seek waits until it is prepared
     */
    override fun seekTo(msec: Long): Int {
        val mp = player
        if (mp != null && prepared) {
            seeking = true
            mp.seekTo(msec.toInt())
            return 0
        }
        seekPending = msec
        return 1
    }

    /** Seeks with one of MediaPlayer's SEEK_* modes (closest frame or sync frame). */
    fun seekTo(msec: Long, mode: Int): Int {
        val mp = player
        if (mp != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seeking = true
            mp.seekTo(msec, mode)
            return 0
        }
        return seekTo(msec)
    }

    /** Follows the live position: seeks only when playback has drifted from it by over a second. */
    fun syncPosition(position: Long, mode: Int) {
        if (isPositionDrifted(position)) seekTo(position, mode)
    }

    override fun setSpeed(speed: Float) {
        playSpeed = speed
        applySpeed()
    }

    override fun isInPlayback(): Boolean = prepared && player != null

    override fun isSeekPossible(msec: Long): Boolean = isInPlayback() && msec in 0..getDuration()

    override fun isSeekInProgress(): Boolean = seeking

    /**
     * Copies the frame on the surface; without a frame (not playing) the listener gets an error.
     */
    override fun takeSnapshot(tag: Any, listener: IVideoPlayer.OnSnapshotListener) {
        if (!isInPlayback() || width <= 0 || height <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            listener.onSnapshotError(tag, -1)
            return
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(this, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) {
                listener.onSnapshot(this, tag, bitmap)
            } else {
                listener.onSnapshotError(tag, result)
            }
        }, Handler(Looper.getMainLooper()))
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setDisplay(null)
    }
}

/** The seek mode that lands on the closest frame, for seeks the user asks for. */
fun defaultSeekMode(): Int = MediaPlayer.SEEK_CLOSEST

/** The seek mode used to follow the live position: the closest sync frame, which is faster. */
fun defaultSyncMode(): Int = MediaPlayer.SEEK_CLOSEST_SYNC
