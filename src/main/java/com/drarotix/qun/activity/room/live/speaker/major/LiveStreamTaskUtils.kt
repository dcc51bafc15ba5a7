/*
 * Builds the single live-stream push task and keeps it, with a caller-supplied tag, in
 * process-wide state. createAudioTask or createVideoTask replaces the stored task and tag, adding
 * one transcoding entry for the current user from OnlineData.getUid(). getTaskInfo returns that
 * task only to a caller presenting the same tag, and reset clears both. The transcoding builders
 * place each user on the output canvas: full frame, fitted into the left 1040 pixels, or a 240x180
 * tile in the right-hand column.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.graphics.Color
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.xson.Xson

object LiveStreamTaskUtils {

    private var currentTaskInfo: NERtcLiveStreamTaskInfo? = null
    private var currentTag: String? = null

    fun reset() {
        currentTaskInfo = null
        currentTag = null
    }

    /**
     * Tasks made from the same URL get the same id because it comes from the URL's hash; Math.abs
     * leaves Int.MIN_VALUE negative, so that one hash gives an id with a leading minus sign.
     */
    fun createAudioTask(pushUlr: String, tag: String) {
        val taskInfo = NERtcLiveStreamTaskInfo()
        taskInfo.taskId = Math.abs(pushUlr.hashCode()).toString()
        taskInfo.url = pushUlr
        taskInfo.serverRecordEnabled = false
        taskInfo.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio

        // Audio-only output uses a portrait 720x1280 canvas; its single entry pushes audio without
        // video, so no position is set for it.
        val layout = NERtcLiveStreamLayout()
        layout.userTranscodingList = ArrayList()
        layout.width = 720
        layout.height = 1280
        taskInfo.layout = layout

        val userTranscoding = createAudioTranscoding(OnlineData.getUid())
        layout.userTranscodingList.add(userTranscoding)

        // Any earlier task and tag are overwritten; only one task is held at a time.
        currentTaskInfo = taskInfo
        currentTag = tag
    }

    fun createVideoTask(pushUlr: String, tag: String) {
        val taskInfo = NERtcLiveStreamTaskInfo()
        taskInfo.taskId = Math.abs(pushUlr.hashCode()).toString()
        taskInfo.url = pushUlr
        taskInfo.serverRecordEnabled = false
        taskInfo.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo

        // The landscape 1280x720 canvas has a black background, and the one entry from
        // createVideoTranscoding covers it completely.
        val layout = NERtcLiveStreamLayout()
        layout.userTranscodingList = ArrayList()
        layout.width = 1280
        layout.height = 720

        layout.backgroundColor = Color.parseColor("#000000")
        taskInfo.layout = layout

        val userTranscoding = createVideoTranscoding(OnlineData.getUid())
        layout.userTranscodingList.add(userTranscoding)

        currentTaskInfo = taskInfo
        currentTag = tag
    }

    fun createAudioTranscoding(uid: Long): NERtcLiveStreamUserTranscoding {
        val userTranscoding = NERtcLiveStreamUserTranscoding()
        userTranscoding.uid = uid

        userTranscoding.audioPush = true
        userTranscoding.videoPush = false

        return userTranscoding
    }

    /**
     * Puts a user in the left 1040 by 720 area, leaving a 240-pixel column from x=1040 for
     * createSmallWindowTranscoding tiles.
     */
    fun createFitTranscoding(uid: Long): NERtcLiveStreamUserTranscoding {
        val userTranscoding = NERtcLiveStreamUserTranscoding()
        userTranscoding.uid = uid
        userTranscoding.audioPush = true
        userTranscoding.videoPush = true

        userTranscoding.adaption =
            NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit

        userTranscoding.x = 0
        userTranscoding.y = 0
        userTranscoding.width = 1040
        userTranscoding.height = 720

        return userTranscoding
    }

    fun createVideoTranscoding(uid: Long): NERtcLiveStreamUserTranscoding {
        val userTranscoding = NERtcLiveStreamUserTranscoding()
        userTranscoding.uid = uid
        userTranscoding.audioPush = true
        userTranscoding.videoPush = true

        userTranscoding.adaption =
            NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit

        userTranscoding.x = 0
        userTranscoding.y = 0
        userTranscoding.width = 1280
        userTranscoding.height = 720

        return userTranscoding
    }

    /**
     * Returns null when the tag differs from the one given to the last create call, or after
     * reset.
     */
    fun getTaskInfo(tag: String): NERtcLiveStreamTaskInfo? {
        if (currentTag == tag) {
            return currentTaskInfo
        }
        return null
    }

    /**
     * Stacks 240x180 tiles down the right column: index 0 sits at y=0, index 3 at y=540 ending
     * exactly at 720, and index 4 or higher starts at or below the bottom of a 720-high canvas.
     */
    fun createSmallWindowTranscoding(uid: Long, index: Int): NERtcLiveStreamUserTranscoding {
        val userTranscoding = NERtcLiveStreamUserTranscoding()
        userTranscoding.uid = uid
        userTranscoding.audioPush = true
        userTranscoding.videoPush = true
        userTranscoding.adaption =
            NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill
        userTranscoding.width = 240
        userTranscoding.height = 180
        userTranscoding.x = 1040
        userTranscoding.y = 180 * index
        return userTranscoding
    }

    /**
     * Serializes whichever task is passed in, not necessarily the stored one.
     */
    fun toJson(task: NERtcLiveStreamTaskInfo): String {
        return Xson().toJson2(task)
    }
}
