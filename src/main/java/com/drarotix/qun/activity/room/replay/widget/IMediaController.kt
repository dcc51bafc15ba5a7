package com.drarotix.qun.activity.room.replay.widget

import com.drarotix.qun.activity.room.replay.pen.PenManager

interface IMediaController {

    val iPoint: PenManager.IPoint?
    val isPlaying: Boolean
    val duration: Long
    val currentPosition: Long
    val isReady: Boolean

    fun start()
    fun pause()

    fun isBuffering(): Boolean

    fun stopPlayback()

    fun release()

    fun seekTo(position: Long)

    /** Plays again from the start. */
    fun replay() {
        seekTo(0L)
        start()
    }

    /**
     * Default no-op, so controllers without definition switching need not override it.
     */
    fun setDefinition(isFluency: Boolean) = Unit

    /**
     * Whether quick repeated seeks and clicks on this controller are throttled by the note helpers.
     */
    fun needCheckTooFast(): Boolean = true

    /**
     * Whether the seek or resume now running comes from the user (play button, seek bar).
     */
    fun isUserAction(): Boolean = false
}
