/*
 * Defines the callback interface a screen registers with NeChannelManager to hear channel, status,
 * error and snapshot results.
 */
package com.drarotix.qun.activity.room.interact

class NeInteractContract {
    interface ICallback {
        fun onJoinChannel(channelId: Long)
        fun onLeaveChannel(channelId: Long)
        fun onStatusChange(channelName: String?, status: Int, mediaType: Int, ext: Int)
        fun onError(result: Int)
        fun onSnapshot(result: Boolean, filePath: String?)
    }
}
