/*
 * Declares the listener through which the channel manager reports user joins and leaves, audio and
 * video state, errors and snapshot file paths.
 */
package com.drarotix.qun.activity.room.interact.event

class NeInteractContract {
    interface ICallback {

        fun onUserJoined(uid: Long)

        fun onUserLeft(uid: Long)

        fun onAudioVideoStatus(accountId: String?, state: Int, audioStatus: Int, videoStatus: Int)

        fun onError(error: Int)

        fun onSnapshotResult(success: Boolean, data: String?)
    }
}
