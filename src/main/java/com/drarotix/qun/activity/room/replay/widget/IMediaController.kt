package com.drarotix.qun.activity.room.replay.widget

import com.drarotix.qun.activity.room.replay.pen.PenManager

interface IMediaController {

    val iPoint: PenManager.IPoint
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

    /**
     * Default no-op, so controllers without definition switching need not override it.
     */
    fun setDefinition(isFluency: Boolean) = Unit
}
