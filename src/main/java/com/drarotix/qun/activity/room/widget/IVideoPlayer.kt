/*
 * Extends the media player contract with playback and seek checks, a stored seek target for when
 * the player is prepared, and snapshots whose bitmap or error code is delivered to an
 * OnSnapshotListener together with the caller's tag.
 */
package com.drarotix.qun.activity.room.widget

import android.graphics.Bitmap
import android.view.View

interface IVideoPlayer : IMediaPlayer {
    fun isInPlayback(): Boolean

    fun isSeekPossible(msec: Long): Boolean

    /** True from a seek until the player reports it complete. */
    fun isSeekInProgress(): Boolean

    fun takeSnapshot(tag: Any, listener: OnSnapshotListener)

    fun setMSeekWhenPrepared(msec: Long)

    fun getMSeekWhenPrepared(): Long

    interface OnSnapshotListener {
        fun onSnapshotError(tag: Any, errorCode: Int)

        fun onSnapshot(view: View, tag: Any, bmp: Bitmap)
    }
}
