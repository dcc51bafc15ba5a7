/*
 * Callbacks ControlExManager sends to each helper in order. A true return from a before or
 * progress hook stops later helpers from running.
 */
package com.drarotix.qun.activity.room.note.control.media

import com.drarotix.qun.activity.room.replay.widget.IMediaController

interface IMediaControlHelper {
    fun onBeforeResume(controller: IMediaController): Boolean

    fun onBeforeSeek(controller: IMediaController, position: Long): Boolean

    fun onPlaybackProgress(controller: IMediaController, position: Long): Boolean

    fun resetAtPosition(position: Long)

    fun reset()
}
