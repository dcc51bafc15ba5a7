/*
 * Drives the live push task for a video room through the NERtc engine and moves a lesson into the
 * live state. onRoomAction is the entry point: a successful join either resumes a lesson that is
 * already live or starts one, which points the main canvas at the current user, syncs the push
 * task, then calls the switch-room and start-live APIs in turn before reporting readiness through
 * ICallback. The task is stored in LiveStreamTaskUtils under the chapter id and read back on every
 * access. Add, update and remove calls answer asynchronously through the three callback fields,
 * which retry, re-sync or reset that stored task. retryCount is shared by add retries, update
 * retries and the throttle in updateTask, so each fresh operation sets it to 0 first.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils

class VideoRoomOpener(
    private val fragment: BaseFragment,
    private val modeler: MajorDeviceModel,
    private val callback: ICallback
) {
    /**
     * Read once at construction and later set only by startLiveListener; on each join it chooses
     * between resumeLesson and startLesson.
     */
    private var isLessonLive = LiveStatusSupplier.isStartedOrPaused()
    private val chapterId = modeler.bean.chapterId.toString()
    /**
     * Counts retries of the current add or update, capped at 3 by retryAddTask and
     * retryUpdateTask; any nonzero value also lets updateTask skip its throttle check.
     */
    private var retryCount = 0
    private val tooFastUtil = TooFastUtil()
    /**
     * Last comma-joined top user list sent by updateTopUsers; cleared when a new task is added, so
     * the next list is sent again.
     */
    private var lastTopUserIds = ""
    private val addLiveTaskCallback = AddLiveTaskCallback { taskId, errCode -> onAddLiveTaskResult(taskId, errCode) }
    private val updateLiveTaskCallback = UpdateLiveTaskCallback { taskId, errCode -> onUpdateLiveTaskResult(taskId, errCode) }
    private val deleteLiveTaskCallback = DeleteLiveTaskCallback { taskId, errCode -> onDeleteLiveTaskResult(taskId, errCode) }

    private fun onDeleteLiveTaskResult(taskId: String, errCode: Int) {
        // Codes 0, 1401 and 1404 clear the stored task; any other code keeps it, so later syncs
        // still see the old task.
        when (errCode) {
            0 -> LiveStreamTaskUtils.reset()
            1401 -> LiveStreamTaskUtils.reset()
            1404 -> LiveStreamTaskUtils.reset()
        }
        logChannel("deleteLiveTaskCallback taskId=$taskId errCode=$errCode")
        reportCallbackLog("delete", taskId, errCode, modeler.bean.chapterId)
    }

    private fun onAddLiveTaskResult(taskId: String, errCode: Int) {
        when (errCode) {
            0 ->
                logChannel("addLiveTaskCallback taskId=$taskId OK")
            1403 -> {
                // the task id already exists, so update the existing task instead
                logChannel("addLiveTaskCallback taskId=$taskId TASK_DUPLICATE_ID update....")
                // A nonzero count lets updateTask pass its throttle. If that update fails,
                // retrying starts from one, which leaves two more attempts before -30021 is
                // reported.
                retryCount = 1
                currentTaskInfo?.let { updateTask(it) }
            }
            else -> {
                // The task info is kept while retries remain, so each retry re-adds it. It is
                // cleared only once the retries are used up.
                val retriesUsedUp = retryCount >= 3
                // retriesUsedUp is read before this call because retryAddTask sets retryCount back
                // to 0 when it gives up. For example, a failure with the count at 3 reports -30020
                // and then clears the task.
                retryAddTask()
                if (retriesUsedUp) LiveStreamTaskUtils.reset()
                logChannel("addLiveTaskCallback taskId=$taskId errCode=$errCode")
            }
        }
        reportCallbackLog("add", taskId, errCode, modeler.bean.chapterId)
    }

    private fun onUpdateLiveTaskResult(taskId: String, errCode: Int) {
        when (errCode) {
            0 -> {
            }
            1301, 1404 -> {
                // After the reset, syncLiveTask uses whatever task is stored for the chapter, or
                // creates and adds a new one from the push url; without a push url nothing is
                // re-sent.
                LiveStreamTaskUtils.reset()
                modeler.pushUrl?.let { syncLiveTask(it) }
            }
            else -> {
                retryUpdateTask()
            }
        }
        logChannel("updateLiveTaskCallback taskId=$taskId errCode=$errCode")
        reportCallbackLog("update", taskId, errCode, modeler.bean.chapterId)
    }

    /**
     * The push task is synced before the switch-room call, so it is already set up when the APIs
     * run; a detached fragment stops the API calls.
     */
    private fun startLesson() {
        val roomId = modeler.interactRoom.roomId
        logChannel(" startLesson $roomId")
        resumeLesson()
        val activity = fragment.activity as BaseActivity? ?: return
        modeler.switchRoom(roomId, activity, switchRoomListener)
    }

    private fun resumeLesson() {
        val roomId = modeler.interactRoom.roomId
        logChannel(" resumeLesson $roomId")
        setCanvasUser(OnlineData.currentUid())
        // An absent push url is passed on as an empty string.
        syncLiveTask(modeler.pushUrl ?: "")
    }

    private fun syncLiveTask(url: String) {
        var taskInfo = currentTaskInfo
        if (taskInfo != null) {
            // Same url: rebuild the layout with only the current user and update in place. For
            // example, current uid 42 gives one full-size video entry for 42.
            if (taskInfo.url == url) {
                val uidList = ArrayList<Long>()
                uidList.add(OnlineData.currentUid())
                taskInfo = buildTranscodingLayout(uidList, uidList) ?: return
                retryCount = 0
                updateTask(taskInfo)
                return
            }
            // the push url changed: drop the old task and create a new one
            removeTask(taskInfo)
        }
        // createVideoTask stores the new task under chapterId, and it is read back through
        // currentTaskInfo; if nothing was stored, the add is skipped.
        LiveStreamTaskUtils.createVideoTask(url, chapterId)
        taskInfo = currentTaskInfo ?: return
        lastTopUserIds = ""
        retryCount = 0
        addLiveStreamTask2(taskInfo)
    }

    private fun addLiveStreamTask2(taskInfo: NERtcLiveStreamTaskInfo) {
        tooFastUtil.isTooFast
        // ret is only the immediate return of the call; the outcome arrives later in
        // onAddLiveTaskResult.
        val ret = NERtcEx.getInstance().addLiveStreamTask(taskInfo, addLiveTaskCallback)
        logChannel("addTask ret : $ret (0 is succ) ${formatTaskInfo(taskInfo)} ")
        reportTaskLog("add", taskInfo, ret, modeler.bean.chapterId)
    }

    private fun removeTask(taskInfo: NERtcLiveStreamTaskInfo) {
        tooFastUtil.isTooFast
        val ret = NERtcEx.getInstance().removeLiveStreamTask(taskInfo.taskId, deleteLiveTaskCallback)
        logChannel("removeTask ret : $ret (0 is succ) ${formatTaskInfo(taskInfo)} ")
        reportTaskLog("remove", taskInfo, ret, modeler.bean.chapterId)
    }

    private fun retryAddTask() {
        // Across three retries the count goes 1, 2, 3, each retry after a 500 ms sleep on the
        // calling thread. A fourth failure reports -30020 and sets the count to 0, so one task
        // gets at most four add calls in a run.
        if (retryCount < 3) {
            ++retryCount
            Thread.sleep(500)
            currentTaskInfo?.let { addLiveStreamTask2(it) }
        } else {
            retryCount = 0
            callback.onStartError(-30020, "retry 3 add failed")
        }
    }

    private fun retryUpdateTask() {
        // Same cap and sleep as retryAddTask, but it re-sends the update and reports -30021 when
        // the retries are used up.
        if (retryCount < 3) {
            ++retryCount
            Thread.sleep(500)
            currentTaskInfo?.let { updateTask(it) }
        } else {
            retryCount = 0
            callback.onStartError(-30021, "retry 3 update failed")
        }
    }

    /**
     * Clears the stored task in LiveStreamTaskUtils only; no removal is sent to the engine from
     * here.
     */
    fun resetLiveTask() {
        LiveStreamTaskUtils.reset()
    }

    private val switchRoomListener: BaseOnApiModelListener<ApiResponse> =
        object : BaseOnApiModelListener<ApiResponse>() {
            // Marks the room and asks the server to start the live lesson. If the user has a
            // raised hand, it re-runs the hand-up workflow with the room's data model. A detached
            // fragment stops all of this.
            override fun onSuccess(bean: ApiResponse) {
                val activity = fragment.activity as BaseActivity? ?: return
                modeler.updateRoom(true, modeler.interactRoom.roomId)
                modeler.startLive(activity, startLiveListener)
                if (InteractNeRoomSupplier.isHandUp()) {
                    val model = RoomDataSupplier.getModel(modeler.dataId)
                    if (model != null) {
                        SwitchHandupWorkFlow(null, activity, model, null, false).execute()
                    }
                }
            }

            override fun onErrorMessage(bean: ApiResponse?, errno: Int, msg: String?) {
                super.onErrorMessage(bean, errno, msg)
                callback.onStartError(5104)
            }
        }

    private val startLiveListener: BaseOnApiModelListener<ApiResponse> =
        object : BaseOnApiModelListener<ApiResponse>() {
            // The lesson counts as live only once this succeeds, so a later join calls
            // resumeLesson instead of startLesson.
            override fun onSuccess(bean: ApiResponse) {
                isLessonLive = true
                callback.onLessonReady()
                MajorDeviceSupplier.setMajor2(modeler.dataId, true)
                EventBusUtils.post(LessonStartFlag(true))
            }

            override fun onErrorMessage(bean: ApiResponse?, errno: Int, msg: String?) {
                super.onErrorMessage(bean, errno, msg)
                callback.onStartError(5105)
            }
        }

    /**
     * Only action -1 (join failed, error 5103) and 101 (joined) are handled; other actions are
     * ignored.
     */
    fun onRoomAction(flag: RoomAction) {
        when (flag.action) {
            -1 -> {
                logChannel(" createRoom--join failed  " + flag.roomName)
                callback.onStartError(5103, flag.roomName)
            }
            101 -> {
                logChannel(" createRoom--join succ  " + flag.roomName)
                modeler.updateRoom(true, flag.roomName)
                if (isLessonLive) {
                    resumeLesson()
                } else {
                    startLesson()
                }
            }
            else -> {
            }
        }
    }

    private fun updateTask(taskInfo: NERtcLiveStreamTaskInfo) {
        // skip calls that come too fast, unless this is a retry
        val tooFast = tooFastUtil.isTooFast
        // A retry has retryCount above 0 and always goes through; a fresh update is dropped if the
        // throttle reports it as too soon.
        if (tooFast && retryCount == 0) {
            return
        }
        val ret = NERtcEx.getInstance().updateLiveStreamTask(taskInfo, updateLiveTaskCallback)
        logChannel("updateTask ， ret=$ret (0 is succ) ${formatTaskInfo(taskInfo)}")
        reportTaskLog("update", taskInfo, ret, modeler.bean.chapterId)
    }

    fun onUserListChanged() {
        // The actor list drives the video windows, and the unshown uids become audio-only entries.
        // Without a stored task, the change is only logged with -30003.
        val uidList = ActorVideoDataSource.copyList()
        val allUserLst = CanvasUtils.getUnshownUids()
        val taskInfo = buildTranscodingLayout(uidList, allUserLst)
        if (taskInfo == null) {
            logChannel("onUserListChanged ， null list=$uidList ")
            NeLogReporter.enqueue(
                NeLogBean(
                    modeler.bean.chapterId, "liveTask",
                    "update", "list=$uidList", -30003
                )
            )
            return
        }
        // Reset so that this update is not treated as a retry and stays subject to the throttle.
        retryCount = 0
        updateTask(taskInfo)
        val activity = fragment.activity as BaseActivity? ?: return
        updateTopUsers(activity, modeler.bean)
    }

    private fun updateTopUsers(activity: BaseActivity, bean: EnterClassBean) {
        val hostUid = bean.host.uid
        val smallUserIds = StringBuilder()
        // The host is left out: a small list [7, 3, 9] with host 3 gives "7,9". The request is
        // sent only when the string differs from the last one, so an empty list right after a task
        // reset sends nothing.
        for (uid in ActorVideoDataSource.getSmallList() as List<Long>) {
            if (uid == hostUid) continue
            if (smallUserIds.isNotEmpty()) {
                smallUserIds.append(",")
            }
            smallUserIds.append(uid)
        }
        if (lastTopUserIds == smallUserIds.toString()) return
        lastTopUserIds = smallUserIds.toString()
        val builder = ApiEnqueue.Builder("/v1/live/set_interact_top_user")
        builder.addLong("qid", bean.qunId)
        builder.addLong("course_id", bean.courseId)
        builder.addLong("chapter_id", bean.chapterId)
        builder.addString("token", bean.token)
        builder.addString("uid", lastTopUserIds)
        ApiWorkflow.request(activity, builder)
    }

    private fun buildTranscodingLayout(
        uidList: List<Long>,
        allUserLst: List<Long>
    ): NERtcLiveStreamTaskInfo? {
        // Edits the stored task's layout in place and returns the same object; returns null when
        // no task is stored for the chapter.
        val taskInfo = currentTaskInfo ?: return null
        val layout = taskInfo.layout
        val userTranscodingList = layout.userTranscodingList
        userTranscodingList.clear()
        val vdoCount = uidList.size
        // With zero or one video, only the current user is placed, full size, and allUserLst is
        // not used.
        if (vdoCount <= 1) {
            val mainUid = OnlineData.currentUid()
            val mainTransCoding = LiveStreamTaskUtils.createVideoTranscoding(mainUid)
            userTranscodingList.add(mainTransCoding)
        } else {
            // The main window comes from ActorVideoDataSource.getMainId rather than uidList[0],
            // and entries from index 1 fill small-window slots from 0. For example, uidList [A, B,
            // C] with allUserLst [D] gives main, B in slot 0, C in slot 1 and D as audio: four
            // entries.
            val mainUid = ActorVideoDataSource.getMainId()
            val mainTransCoding =
                LiveStreamTaskUtils.createFitTranscoding(mainUid)
            userTranscodingList.add(mainTransCoding)
            for (i in 1 until vdoCount) {
                val subUid = uidList[i]
                val subTransCoding = LiveStreamTaskUtils
                    .createSmallWindowTranscoding(subUid, i - 1)
                userTranscodingList.add(subTransCoding)
            }
            for (uid in allUserLst) {
                val audioTranscoding =
                    LiveStreamTaskUtils.createAudioTranscoding(uid)
                userTranscodingList.add(audioTranscoding)
            }
        }
        return taskInfo
    }

    /**
     * Looked up on every read, so it reflects the latest create or reset in LiveStreamTaskUtils.
     */
    private val currentTaskInfo: NERtcLiveStreamTaskInfo?
        get() = LiveStreamTaskUtils.getTaskInfo(chapterId)

    fun setCanvasUser(mainUid: Long) {
        CanvasUtils.setMainCanvas(mainUid)
    }

    /**
     * Codes passed to onStartError are 5103 for a failed join, 5104 for switch room, 5105 for
     * start live, and -30020 or -30021 once retries are used up.
     */
    interface ICallback {
        fun onStartError(errorCode: Int, message: String = "")
        fun onLessonReady()
    }

    companion object {

        private fun logChannel(message: String) {
            NeChannelManager.logDebug(" VideoRoomOpener $message")
        }

        /**
         * Callback results are logged under the category "callback" with the task id, while engine
         * call returns go through reportTaskLog with the task as JSON.
         */
        private fun reportCallbackLog(
            operation: String,
            taskId: String,
            errCode: Int,
            chapterId: Long
        ) {
            NeLogReporter.enqueue(
                NeLogBean(
                    chapterId, "callback", "liveTask:$operation",
                    "taskId=$taskId", errCode
                )
            )
        }

        private fun reportTaskLog(
            operation: String,
            taskInfo: NERtcLiveStreamTaskInfo,
            errCode: Int,
            chapterId: Long
        ) {
            NeLogReporter.enqueue(
                NeLogBean(
                    chapterId, "liveTask", operation,
                    formatTaskInfo(taskInfo), errCode
                )
            )
        }

        private fun formatTaskInfo(taskInfo: NERtcLiveStreamTaskInfo): String {
            return LiveStreamTaskUtils.toJson(taskInfo)
        }
    }
}
