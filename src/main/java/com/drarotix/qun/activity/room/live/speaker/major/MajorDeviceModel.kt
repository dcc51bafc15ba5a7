/*
 * Holds a live session's class data and sends the start-live and switch-room requests for the
 * speaker. The secondary constructor unpacks MajorDeviceParams, while status and interactRoom keep
 * their supplier defaults. Both requests send the qun, course and chapter ids and the token from
 * bean through ApiWorkflow. When offlineMode is set, the callback gets an empty ApiResponse and no
 * request is made. updateRoom edits interactRoom in place.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.NeteaseIm
import com.drarotix.qun.activity.live.model.RoomBean
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutContract
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class MajorDeviceModel(
    val dataId: Int,
    val bean: EnterClassBean,
    private val handoutIndex: Int = 0,
    @SerializedName("chapter_start_time")
    private val chapterStartTime: Long = 0,
    var isCurrentHandout: Boolean = false,
    private val neteaseIm: NeteaseIm?,
    val pushUrl: String?,
    private val status: LiveStatusLiveData = LiveStatusSupplier.statusLiveData,
    val interactRoom: RoomBean = InteractNeRoomSupplier.getRoom(),
) : HandoutContract.IModel {
    private val maxDuration = if (bean.isAudioLive()) 60 * 100_0000L else 0L
    constructor(params: MajorDeviceParams) : this(
        params.dataId,
        params.info.bean,
        params.info.handoutCount,
        params.info.chapterStartTime,
        params.info.isCurrentHandout,
        params.neteaseIm,
        params.pushUrl
    )

    /**
     * Reports the result only through callback; in offline mode success is delivered synchronously
     * before this returns.
     */
    fun startLive(
        activity: BaseActivity,
        callback: BaseOnApiModelListener<ApiResponse>,
    ) {
        if (offlineMode) {
            callback.onSuccess(ApiResponse())
        } else {
            val builder = ApiEnqueue.Builder("/v1/live/start_live")
            builder.addLong("qid", bean.qunId)
            builder.addLong("course_id", bean.courseId)
            builder.addLong("chapter_id", bean.chapterId)
            builder.addString("token", bean.token)
            ApiWorkflow.request(
                activity,
                builder,
                callback,
                true,
                true,
                true
            )
        }
    }

    /**
     * Sends the same identity fields as startLive plus the target room_id, with a shorter request
     * call than startLive.
     */
    fun switchRoom(
        roomName: String,
        activity: BaseActivity,
        callback: BaseOnApiModelListener<ApiResponse>,
    ) {
        if (offlineMode) {
            callback.onSuccess(ApiResponse())
        } else {
            val builder = ApiEnqueue.Builder("/v1/live/switch_room")
            builder.addLong("qid", bean.qunId)
            builder.addLong("course_id", bean.courseId)
            builder.addLong("chapter_id", bean.chapterId)
            builder.addString("token", bean.token)
            builder.addInt("mode", 2)
            builder.addString("room_id", roomName)
            ApiWorkflow.request(activity, builder, callback, false)
        }
    }

    /**
     * Changes the interactRoom object itself, so any other holder of that same instance sees the
     * new type and id; type becomes 2 for an attachment room, otherwise 1.
     */
    fun updateRoom(isLiveAttachment: Boolean, roomId: String) {
        interactRoom.type = if (isLiveAttachment) 2 else 1
        interactRoom.roomId = roomId
    }

    companion object {
        // When set, requests are skipped and reported as successful right away
        var offlineMode = false
    }
}
