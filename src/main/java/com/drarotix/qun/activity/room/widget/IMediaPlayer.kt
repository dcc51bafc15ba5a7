/*
 * Contract for a media player used by the room widgets: callers register listener callbacks, set
 * mediaPath, then start, pause, seek, change speed and release it, and read duration, position,
 * buffering and prepared state. Each nested listener except OnCurrentPositionListener receives the
 * player that raised the event, and the error and info callbacks return a Boolean result.
 */
package com.drarotix.qun.activity.room.widget

interface IMediaPlayer {
    fun setOnPreparedListener(listener: OnPreparedListener)

    fun setOnCompletionListener(listener: OnCompletionListener)

    fun setOnBufferingUpdateListener(listener: OnBufferingUpdateListener)

    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener)

    fun setOnCurrentPositionListener(listener: OnCurrentPositionListener)

    fun setOnErrorListener(listener: OnErrorListener)

    fun setOnInfoListener(listener: OnInfoListener)

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    val speed: Float

    val isPlaying: Boolean

    var mediaPath: String?

    fun isPrepared(): Boolean

    fun isBuffering(): Boolean

    fun start()

    fun pause()

    fun release()

    val seekWhenPrepared: Long

    /**
     * Returns an Int status whose meaning is left to each implementation.
     */
    fun seekTo(msec: Long): Int

    fun setSpeed(speed: Float)

    interface OnPreparedListener {
        fun onPrepared(player: IMediaPlayer)
    }

    interface OnCompletionListener {
        fun onCompletion(player: IMediaPlayer)
    }

    interface OnBufferingUpdateListener {
        fun onBufferingUpdate(player: IMediaPlayer, percent: Int)
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete(player: IMediaPlayer)
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(player: IMediaPlayer, width: Int, height: Int)
    }

    interface OnErrorListener {
        fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    interface OnInfoListener {
        fun onInfo(player: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    interface OnCurrentPositionListener {
        /**
         * Receives only the position, not the player.
         */
        fun onCurrentPosition(position: Long)
    }
}
