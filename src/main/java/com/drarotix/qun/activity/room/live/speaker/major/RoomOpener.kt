/*
 * Opens a live audio room and keeps its audio mixing push-stream task in step with the room. An
 * action-1 `RoomAction` sets up the push task in NERtc, then starts a two-step server chain:
 * switch room, then start live. Success of that chain starts the presenter, marks the major device
 * and posts a `LessonStartFlag`. Task info comes from `LiveStreamTaskUtils` under this chapter's
 * id, and the add, update and delete callbacks reset, rebuild or retry the task according to their
 * error codes. `taskRetryCount` is shared by every path, and each NERtc call and callback is
 * logged to `NeLogReporter`.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson

class RoomOpener(
        private val activity: BaseActivity,
        private val modeler: MajorDeviceModel,
        private val presenter: AudioSpeakerControlContract.IPresenter
) {

    /**
     * Counts update retries. It is reset to 0 on success and before each fresh add or update, and
     * `retryUpdateTask` exits with 5106 once it reaches 3.
     */
    private var taskRetryCount = 0
    /**
     * Captured once at construction and used as the key for every `LiveStreamTaskUtils` lookup and
     * creation.
     */
    private val chapterId = modeler.bean.chapterId.toString()

    /**
     * First server step: on success the room is marked and start-live is requested with the next
     * listener, and on error the activity exits with 5104.
     */
    private val requestSwitchRoomListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(bean: ApiResponse) {
            modeler.updateRoom(true, modeler.interactRoom.roomId)
            modeler.startLive(activity, requestStartLiveListener)
        }

        override fun onErrorMessage(bean: ApiResponse?, errCode: Int, origin: String?) {
            super.onErrorMessage(bean, errCode, origin)
            presenter.exitActivity(5104)
        }
    }

    /**
     * Second server step: on success the lesson starts, and on error the activity exits with 5105.
     */
    private val requestStartLiveListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(bean: ApiResponse) {
            presenter.start()
            MajorDeviceSupplier.setMajor2(modeler.dataId, true)
            EventBusUtils.post(LessonStartFlag(true))
        }

        override fun onErrorMessage(bean: ApiResponse?, errCode: Int, origin: String?) {
            super.onErrorMessage(bean, errCode, origin)
            presenter.exitActivity(5105)
        }
    }

    /**
     * Built once and reused so every NERtc task call reports back into the matching handler below.
     */
    private val addTaskCallback = AddLiveTaskCallback { taskId, errCode ->
        onAddLiveTask(taskId, errCode)
    }

    private val updateTaskCallback = UpdateLiveTaskCallback { taskId, errCode ->
        onUpdateLiveTask(taskId, errCode)
    }

    private val deleteTaskCallback = DeleteLiveTaskCallback { taskId, errCode ->
        onDeleteLiveTask(taskId, errCode)
    }

    /**
     * Only actions 1 and -1 are handled, so the 0 posted by `enterRoom` falls through here. The
     * push task is set up before the switch request, and a null `pushUrl` is passed as an empty
     * string.
     */
    fun onRoomAction(flag: RoomAction) {
        when (flag.action) {
            1 -> {
                logMessage(" createRoom--join onSuccess ${flag.roomName}")
                startPushStream(modeler.pushUrl ?: "")
                modeler.switchRoom(flag.roomName, activity, requestSwitchRoomListener);
            }
            -1 -> {
                logMessage(" createRoom--join failed  ${flag.roomName}")
                presenter.exitActivity(5103, flag.roomName)
            }
        }
    }

    // ----

    fun onUserListChanged(others: List<Number>) {
        // Resets the counter so a new user list gets the full three retries. The list replaces
        // every mixed user except the first layout entry.
        logMessage("onUserListChanged ， $others ")
        taskRetryCount = 0
        updateLiveTask(others)
    }

    /**
     * 进入教室
     *
     * @param roomName 房间号
     */
    fun joinRoom(roomName: String) {
        // Only marks the room and posts `RoomAction(0)`; the push task is not touched here.
        enterRoom(roomName)
    }

    /**
     * 销毁教室
     */
    fun destroyRoom() {
        // With no cached task nothing is removed. The removal result arrives in
        // `onDeleteLiveTask`, which clears the cached task.
        val taskInfo = liveStreamTaskInfo ?: return
        val ret = NERtcEx.getInstance().removeLiveStreamTask(taskInfo.taskId, deleteTaskCallback)
        logMessage("destroyRoom : ret : $ret (0 is succ)")
        logTask("delete", taskInfo, ret, modeler.bean.chapterId)
    }

    /**
     * 切换到指定房间并发送 RoomAction 事件
     *
     * @param roomId 房间号
     */
    @Suppress("SameParameterValue")
    private fun enterRoom(roomId: String) {
        modeler.updateRoom(true, roomId)
        EventBusUtils.post(RoomAction(0))
    }

    /**
     * Re-read on every access, so it reflects a `reset()` or `createAudioTask()` straight away.
     * Null means no task exists for this chapter.
     */
    private val liveStreamTaskInfo: NERtcLiveStreamTaskInfo?
        get() = LiveStreamTaskUtils.getTaskInfo(chapterId)

    /**
     * 设置推流地址：已有推流任务则更新，否则新建一个推流任务
     *
     */
    private fun startPushStream(url: String) {
        //之前开播任务
        val liveStreamTaskInfo = liveStreamTaskInfo
        // For an existing task, the URL is replaced and the mix list is cut to the first entry
        // plus the current user, then the task is updated rather than added again.
        if (liveStreamTaskInfo != null) {
            liveStreamTaskInfo.url = url
            val userIds = ArrayList<Number>()
            userIds.add(OnlineData.getUserId())
            taskRetryCount = 0
            updateLiveTask(userIds)
            return
        }
        // After creation the task is read back through the getter, and if it is still null the
        // method returns without adding anything.
        LiveStreamTaskUtils.createAudioTask(url, chapterId)
        val taskInfo = liveStreamTaskInfo ?: return
        taskRetryCount = 0
        val ret = NERtcEx.getInstance().addLiveStreamTask(taskInfo, addTaskCallback)
        logMessage("addPushStreamTask $url ret : $ret (0 is succ)")
        logTask("add", taskInfo, ret, modeler.bean.chapterId)
    }

    /** 添加混频任务回调  */
    private fun onAddLiveTask(taskId: String?, errCode: Int) {
        // 0 clears the counter. 1403 sets the counter to 1 and resends the existing task as an
        // update. Any other code drops the cached task so the next `startPushStream` creates a new
        // one.
        when (errCode) {
            0 -> taskRetryCount = 0
            1403 -> {
                taskRetryCount = 1
                val taskInfo = liveStreamTaskInfo
                if (taskInfo != null) {
                    applyLiveTaskUpdate(taskInfo)
                }
            }
            else -> {
                LiveStreamTaskUtils.reset()
            }
        }
        logMessage("addLiveTaskCallback taskId=$taskId errCode=$errCode")
        logCallback("add", taskId!!, errCode, modeler.bean.chapterId)
    }

    /**
     * Example: starting from 0, three failed updates resend with the counter at 1, 2 and 3, and a
     * fourth failure resets it and exits with 5106. After a 1403 add the counter starts at 1, so
     * only two resends follow.
     */
    private fun retryUpdateTask() {
        if (taskRetryCount < 3) {
            taskRetryCount += 1
            // Pauses 500 ms on whichever thread delivers the update callback before the task info
            // is read and sent again.
            Thread.sleep(500)
            val taskInfo = liveStreamTaskInfo
            if (taskInfo != null) {
                applyLiveTaskUpdate(taskInfo)
            }
        } else {
            taskRetryCount = 0
            presenter.exitActivity(5106)
        }
    }

    /** 更新混频任务回调  */
    private fun onUpdateLiveTask(taskId: String?, errCode: Int) {
        // 1301 and 1404 both discard the task and rebuild it from the current `pushUrl`; a null
        // URL leaves no task. Every other nonzero code goes to the bounded retry.
        when (errCode) {
            0 -> taskRetryCount = 0
            1301 -> // 清除之前的状态，重新生成一个推流任务
                // 重新生成一个推流任务
                // 开启一个推流任务
            {
                LiveStreamTaskUtils.reset()
                val url = modeler.pushUrl
                if (url != null) {
                    startPushStream(url)
                }
            }
            1404 -> {
                LiveStreamTaskUtils.reset()

                val url = modeler.pushUrl
                if (url != null) {
                    startPushStream(url)
                }
            }
            else -> retryUpdateTask()
        }
        logMessage("updateLiveTaskCallback taskId=$taskId errCode=$errCode")
        logCallback("update", taskId!!, errCode, modeler.bean.chapterId)
    }

    /** 删除混频任务回调  */
    private fun onDeleteLiveTask(taskId: String?, errCode: Int) {
        // Only 0, 1404 and 1401 clear the cached task. Other codes keep it, so a later
        // `destroyRoom` sends the removal again.
        when (errCode) {
            0 -> LiveStreamTaskUtils.reset()
            1404 -> LiveStreamTaskUtils.reset()
            1401 -> LiveStreamTaskUtils.reset()
            else -> {
            }
        }
        logMessage("deleteLiveTaskCallback taskId=$taskId errCode=$errCode")
        logCallback("delete", taskId!!, errCode, modeler.bean.chapterId)
    }

    /**
     * 更新混频任务配置
     *
     * @param userIds 用来混频的uid
     */
    private fun updateLiveTask(userIds: List<Number>) {
        // With no task it only logs and returns; no callback follows, so the counter is unchanged.
        val liveStreamTaskInfo: NERtcLiveStreamTaskInfo? = liveStreamTaskInfo
        if (liveStreamTaskInfo == null) {
            logMessage("updateLiveTask ， ret : null")
            return
        }
        val userTranscodingList: ArrayList<NERtcLiveStreamUserTranscoding> =
                liveStreamTaskInfo.layout.userTranscodingList
        // Keeps the first entry and appends one audio-only entry per uid, in the given order and
        // without removing duplicates. For example, entries [A, B, C] with users [5, 7] become [A,
        // 5, 7].
        val userTranscoding: NERtcLiveStreamUserTranscoding = userTranscodingList[0]
        userTranscodingList.clear()
        userTranscodingList.add(userTranscoding)
        for (userId in userIds) {
            val userTranscoding1 = NERtcLiveStreamUserTranscoding()
            userTranscoding1.uid = userId.toLong()
            userTranscoding1.audioPush = true
            userTranscoding1.videoPush = false
            userTranscodingList.add(userTranscoding1)
        }
        applyLiveTaskUpdate(liveStreamTaskInfo)
    }

    /**
     * Also used by the retry and 1403 paths to resend the task info as it is. The result returns
     * through `onUpdateLiveTask`.
     */
    private fun applyLiveTaskUpdate(liveStreamTaskInfo: NERtcLiveStreamTaskInfo) {
        val ret = NERtcEx.getInstance().updateLiveStreamTask(liveStreamTaskInfo, updateTaskCallback)
        logMessage("updateLiveTask ， ret : $ret size=${liveStreamTaskInfo.layout.userTranscodingList.size}")
        logTask("update", liveStreamTaskInfo, ret, modeler.bean.chapterId)
    }

    companion object  {
        private fun logMessage(msg: String) {
            NeChannelManager.logDebug(" RoomOpener $msg")
        }

        private fun logCallback(apiName: String, taskId: String, errCode: Int, chapterId: Long) {
            // Records only the callback's task id and error code, tagged with the API name.
            val log = NeLogBean(chapterId, "callback", "liveTask:$apiName", "taskId=$taskId", errCode)
            NeLogReporter.enqueue(log)
        }

        private fun logTask(apiName: String, taskInfo: NERtcLiveStreamTaskInfo, errCode: Int, chapterId: Long) {
            // Logs the whole task info as JSON together with the immediate return code of the
            // NERtc call.
            val detail = toJson(taskInfo)
            val log = NeLogBean(chapterId, "liveTask", apiName, detail, errCode)
            NeLogReporter.enqueue(log)
        }

        private fun toJson(taskInfo: NERtcLiveStreamTaskInfo): String {
            return Xson().toJson2(taskInfo)
        }
    }
}
