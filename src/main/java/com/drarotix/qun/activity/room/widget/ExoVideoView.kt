package com.drarotix.qun.activity.room.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.PixelCopy
import android.view.SurfaceView
import com.drarotix.qun.service.MyCacheDataSourceFactory
import com.drarotix.qun.utils.PathUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource

/**
 * The replay's video view: plays recorded chapter video with ExoPlayer on its surface, through the
 * app's disk cache unless disableCache() was called, and reports to the IMediaPlayer listeners.
 * Seeks and play/pause asked for before the video is ready go through the SeekHelper.
 */
class ExoVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), IVideoPlayer {

    companion object {
        fun logDebug(msg: String) {
            if (PathUtil.isDebuggableApp()) Log.d("ExoVideoView", msg)
        }
    }

    private var player: ExoPlayer? = null
    private var prepared = false
    private var seeking = false
    private var useCache = true
    private var seekPending = -1L
    private var playSpeed = 1f
    private var seekHelper: SeekHelper? = null

    private var preparedListener: IMediaPlayer.OnPreparedListener? = null
    private var completionListener: IMediaPlayer.OnCompletionListener? = null
    private var bufferingListener: IMediaPlayer.OnBufferingUpdateListener? = null
    private var seekCompleteListener: IMediaPlayer.OnSeekCompleteListener? = null
    private var positionListener: IMediaPlayer.OnCurrentPositionListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var infoListener: IMediaPlayer.OnInfoListener? = null

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val p = player ?: return
            when (playbackState) {
                Player.STATE_READY -> {
                    if (!prepared) {
                        prepared = true
                        if (seekPending >= 0) {
                            p.seekTo(seekPending)
                            seekPending = -1L
                        }
                        preparedListener?.onPrepared(this@ExoVideoView)
                        seekHelper?.onPrepared()
                    } else if (seeking) {
                        seeking = false
                        seekCompleteListener?.onSeekComplete(this@ExoVideoView)
                        positionListener?.onCurrentPosition(p.currentPosition)
                        seekHelper?.onCompleted(p.currentPosition)
                    }
                    seekHelper?.checkPendingSeek()
                }
                Player.STATE_BUFFERING -> bufferingListener?.onBufferingUpdate(this@ExoVideoView, p.bufferedPercentage)
                Player.STATE_ENDED -> completionListener?.onCompletion(this@ExoVideoView)
                else -> Unit
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            logDebug("error ${error.errorCodeName} $mediaPath")
            prepared = false
            errorListener?.onError(this@ExoVideoView, error.errorCode, 0)
        }
    }

    override var mediaPath: String? = null
        set(value) {
            field = value
            openPlayer()
        }

    fun setSeekHelper(helper: SeekHelper) {
        seekHelper = helper
    }

    /** Plays straight from the network from the next opened video on. */
    fun disableCache() {
        useCache = false
    }

    private fun openPlayer() {
        releasePlayer()
        val path = mediaPath
        if (path.isNullOrEmpty()) return
        val dataSourceFactory = if (useCache) MyCacheDataSourceFactory.getInstance(context)
            else DefaultDataSource.Factory(context)
        val p = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
        player = p
        p.setVideoSurfaceView(this)
        p.addListener(playerListener)
        p.playbackParameters = PlaybackParameters(playSpeed)
        p.setMediaItem(MediaItem.fromUri(path))
        p.prepare()
        logDebug("open $path cache=$useCache")
    }

    private fun releasePlayer() {
        player?.let {
            it.removeListener(playerListener)
            it.clearVideoSurfaceView(this)
            it.release()
        }
        player = null
        prepared = false
        seeking = false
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

    override fun getDuration(): Long {
        val d = player?.duration ?: 0L
        return if (prepared && d > 0) d else 0L
    }

    override fun getCurrentPosition(): Long =
        if (prepared) player?.currentPosition ?: 0L else maxOf(seekPending, 0L)

    override val speed: Float
        get() = playSpeed

    override val isPlaying: Boolean
        get() = player?.isPlaying == true

    override fun isPrepared(): Boolean = prepared

    override fun isBuffering(): Boolean = player?.playbackState == Player.STATE_BUFFERING

    /**
     * Before the video is ready the SeekHelper records the wish, which it replays after a seek;
     * the player itself starts once ready.
     */
    override fun start() {
        seekHelper?.delayPlayState(true)
        if (player == null) openPlayer()
        player?.playWhenReady = true
    }

    override fun pause() {
        seekHelper?.delayPlayState(false)
        player?.playWhenReady = false
    }

    override fun release() {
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
        val p = player
        if (p != null && prepared) {
            seeking = true
            p.seekTo(msec)
            return 0
        }
        seekPending = msec
        return 1
    }

    override fun setSpeed(speed: Float) {
        playSpeed = speed
        player?.playbackParameters = PlaybackParameters(speed)
    }

    override fun isInPlayback(): Boolean = prepared && player != null

    override fun isSeekPossible(msec: Long): Boolean = isInPlayback() && msec in 0..getDuration()

    override fun isSeekInProgress(): Boolean = seeking

    /**
     * Copies the frame on the surface; without a frame (not ready) the listener gets an error.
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
}
