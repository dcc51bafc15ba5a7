/*
 * Manages one NERtc channel session for the interactive room: it initialises and releases the SDK,
 * joins and leaves the channel, and updates state in the public on* handlers for join and leave
 * results. All session state lives in this singleton. status moves from 0 to 1 in joinRoom, to 2
 * in onJoinSuccess, from 2 to 3 in leaveRoom, and back to 0 through clearRoomState. The room id is
 * always read from InteractNeRoomSupplier, and a join request that arrives during a leave or a
 * room switch is parked in joinParam. Outcomes go out as EventBus RoomAction codes, NeLogReporter
 * entries and crash reports.
 */
package com.drarotix.qun.activity.room.interact.event

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.request.JoinFailSilentWorkflow
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.ScreenImageReader
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object NeChannelManager {
    // 0: idle, 1: joining, 2: joined, 3: leaving
    @Status
    private var status = 0

    /**
     * Becomes true only after init returns without throwing, so a failed init is tried again on
     * the next initSdk call. releaseSdk clears it.
     */
    private var sdkInited = false
    /**
     * Copied from param.token on each new join.
     */
    private var channelName: String = ""
    /**
     * Set from the id passed to onJoinSuccess and read here only in a log line.
     */
    private var channelId = 0L
    /**
     * Holds the request being joined, or the one queued behind a leave. onJoinSuccess,
     * onJoinFailed and clearRoomState drop it.
     */
    private var joinParam: JoinChannelParam? = null
    /**
     * Passed to the engine at init, and it holds the single registered ICallback that snapshot
     * results are sent to.
     */
    private val channelCallback = NeChannelCallback()
    /**
     * Built on the first takeUserSnapshot and then reused for every later snapshot.
     */
    private val snapshotCallbackLazy by lazy { createSnapshotCallback() }
    private var screenReader: ScreenImageReader? = null
    /**
     * Applied to the engine right before every joinChannel call.
     */
    private val rtcParameters = NERtcParameters().apply {
        setBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM, true)
    }
    /**
     * Join and leave use separate throttles, so a rapid leave does not block the next join.
     */
    private val joinTooFast = TooFastUtil()
    private val leaveTooFast = TooFastUtil()

    private fun createSnapshotCallback(): NERtcTakeSnapshotCallback {
        return NERtcTakeSnapshotCallback { result, bitmap ->
            onNativeSnapshot(result, bitmap)
        }
    }

    /**
     * The native result code is only logged. Success is decided by whether a bitmap came back.
     */
    private fun onNativeSnapshot(result: Int, bitmap: Bitmap?) {
        logDebug(" NERtcTakeSnapshotCallback result=${result}")
        if (bitmap != null) {
            handleSnapshot(true, bitmap)
        } else {
            handleSnapshot(false, null)
        }
    }

    private fun shouldUseEmptyChannel(): Boolean {
        return true
    }

    private fun reportError(msg: String) {
        // The time is formatted from seconds, because the milliseconds are divided by 1000.
        val localMsg = "NeChannel ${TimeUtil.formatDateTime(System.currentTimeMillis() / 1000)} ${msg}"
        CrashReport.postCatchedException(IllegalStateException(localMsg))
        logDebug(localMsg)
    }

    /**
     * Returns the manager to idle and drops any queued join. The room id itself lives in
     * InteractNeRoomSupplier and is left unchanged.
     */
    private fun clearRoomState() {
        logDebug("clearRoom")
        status = 0
        joinParam = null
    }

    @Synchronized
    private fun releaseSdk() {
        // Synchronized with joinRoom and leaveRoom, so a release cannot interleave with them.
        logDebug("releaseNow isSdkInited=${sdkInited}")
        if (!sdkInited) {
            return
        }
        try {
            NERtc.getInstance().release()
        } catch (e: Exception) {
            e.printStackTrace()
            NeLogReporter.enqueue(
                NeLogBean(parseRoomIdAsLong(), "releaseSDK", "error", e.localizedMessage ?: "e", -30011)
            )
        }
        // This is reset even when release threw, so a later initSdk will try to initialise again.
        sdkInited = false
    }

    private fun currentRoomId(): String {
        return InteractNeRoomSupplier.getRoom().roomId
    }

    fun muteRemoteAudio(mute: Boolean) {
        // This mutes the playout device, which silences every remote stream at once, not a single
        // user.
        logRtcResult(
            NERtcEx.getInstance().setPlayoutDeviceMute(mute),
            "muteAllRemoteAudio $mute"
        )
    }

    private fun handleSnapshot(success: Boolean, data: Bitmap?) {
        logDebug("onTakeSnapshot ${success} ")
        if (success && data != null) {
            // The file is named after the current time in milliseconds, so two snapshots taken in
            // the same millisecond share one path.
            val filePathname = Constants.IMAGE_DIR + "/" + System.currentTimeMillis() + ".bmp"
            ImageUtils.saveBitmap(filePathname, data)
            // If no ICallback is registered, the result is dropped quietly.
            channelCallback.callback?.onSnapshotResult(true, filePathname)
            logDebug("takeSnapshot bitmapFile=${filePathname}")
        } else {
            channelCallback.callback?.onSnapshotResult(false, null)
        }
    }

    @JvmStatic
    @Synchronized
    fun leaveLastRoom() {
        // This leaves only when actually joined. clearRoomState runs right after leaveRoom unless
        // that call was throttled or refused and the channel is still joined.
        if (hasRoomId() && status == 2) {
            logDebug("leaveLast ")
            leaveRoom(currentRoomId())
            if (status != 2) {
                clearRoomState()
            }
        }
    }

    /**
     * Non-zero results are logged locally. Every result, including 0, is queued to NeLogReporter
     * with the message and code.
     */
    private fun logRtcResult(result: Int, msg: String) {
        if (result != 0) {
            logDebug("ret=${result} ${msg}")
        }
        NeLogReporter.enqueue(
            NeLogBean(parseRoomIdAsLong(), "rtc", "", msg, result)
        )
    }

    fun getLogDir(): String {
        // Appends "logNe" to the storage directory, for example "<storage>/logNe".
        return DevMountUtils.getStorageDir(
            Xnw.getInstance(),
            null
        ) + File.separator + "log" + "Ne"
    }

    fun getJoinParam(): JoinChannelParam? {
        return joinParam
    }

    fun initSdk() {
        if (sdkInited) {
            return
        }
        try {
            NERtc.getInstance().init(
                Xnw.getInstance(),
                "YOUR_NERTC_APP_KEY",
                channelCallback,
                NERtcOption().apply {
                    // The level is 3 when app logging is on and 2 otherwise.
                    logDir = getLogDir()
                    val enabled = AppLife.getLogEnabled()
                    logLevel = if (enabled) {
                        3
                    } else {
                        2
                    }
                }
            )
            sdkInited = true
        } catch (e: Exception) {
            e.printStackTrace()
            reportError(e.localizedMessage ?: "e")
            NeLogReporter.enqueue(
                NeLogBean(parseRoomIdAsLong(), "initSdk", "error", e.localizedMessage ?: "e", -30010)
            )
        }
    }

    /**
     * Example: 408 clears the state and posts RoomAction(-1, "408 timeout"). Any code except 30100
     * ends with status 0, then the failure event, the silent workflow and a crash report.
     */
    fun onJoinFailed(result: Int) {
        logDebug("onJoinChannel onFailed ${result}")
        var reason = result.toString()
        when (result) {
            408 -> {
                logDebug("onJoinFail onFailed ${result} timeout")
                clearRoomState()
                reason += " timeout"
            }

            30100 -> {
                // This case is treated as already joined. It sets status 2 and returns before any
                // failure event or report.
                status = 2
                joinParam = null
                return
            }

            -500 -> {
                // The engine is told to leave before the local state is cleared.
                val ret = NERtc.getInstance().leaveChannel()
                logDebug("onJoinFail leave result=${ret} channelId=${channelId}")
                clearRoomState()
                reason += " illegal status (leave=${ret})"
            }

            else -> clearRoomState()
        }
        EventBusUtils.post(RoomAction(-1, reason))
        (JoinFailSilentWorkflow.createFromPending())?.execute()
        CrashReport.postCatchedException(IllegalStateException("onJoinChannel.onFailed ${result}"))
    }

    fun onJoinSuccess(id: Long) {
        // The audio mode is read from joinParam before it is cleared further down, so the clearing
        // has to stay after the video check.
        logDebug("onJoinSucc id=${id}")
        status = 2
        channelId = id
        logRtcResult(NERtc.getInstance().enableLocalAudio(true), "enableLocalAudio(true)")
        if (joinParam?.isAudioMode != true) {
            applyDefaultVideoConfig()
            logRtcResult(
                NERtc.getInstance().enableLocalVideo(
                    NERtcVideoStreamType.kNERtcVideoStreamTypeMain, true
                ), "enableLocalVideo(true)"
            )
            NeVirtualManager.open()
            InteractSteamSupplier.setMainStart(OnlineData.getUid())
        }
        joinParam = null
        EventBusUtils.post(RoomAction(101, currentRoomId()))
        // Posts 101 first and then 1 for the same room.
        EventBusUtils.post(RoomAction(1, currentRoomId()))
        CanvasUtils.addInfo(OnlineData.getUid())
        // Applied after joining, so the mic and remote audio follow the switcher even if they were
        // turned on by the join.
        applySwitcherMute()
        logRtcResult(
            NERtcEx.getInstance().enableAudioVolumeIndication(true, 1000),
            "enableAudioVolumeIndication"
        )
    }

    fun onLeaveFailed(result: Int) {
        // Going back from leaving to joined lets a later leaveRoom try again, because leaveRoom
        // returns early while status is 3.
        if (status == 3) {
            status = 2
        }
        logDebug("onLeaveFailed result=${result} status=${status} ")
        EventBusUtils.post(RoomAction(-11, "result=${result}"))
        CrashReport.postCatchedException(IllegalStateException("leaveRoom.onFailed ${result}"))
    }

    fun onLeaveSuccess() {
        // Virtual video is closed first. State is then cleared, so isInChannel returns false
        // before RoomAction 11 is posted.
        NeVirtualManager.close()
        clearRoomState()
        ActorListEventHandler.stopActorList()
        CanvasUtils.reset()
        logDebug("leaveRoom onSuccess")
        EventBusUtils.post(RoomAction(11, currentRoomId()))
    }

    fun setLocalVideoEnabled(open: Boolean) {
        NERtc.getInstance().enableLocalVideo(open)
    }

    fun release3() {
        releaseSdk()
    }

    /**
     * There is a single slot, so registering replaces any earlier callback.
     */
    fun registerCallback(callback: NeInteractContract.ICallback) {
        channelCallback.callback = callback
    }

    /**
     * Sets 1280x720 fixed-landscape output that keeps quality when degrading, and reports the
     * engine result.
     */
    fun applyDefaultVideoConfig() {
        val engine = NERtc.getInstance()
        val cfg = NERtcVideoConfig()
        cfg.apply {
            width = 1280
            height = 720
            videoCropMode = 1
            degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY
            orientationMode =
                NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE
        }
        logRtcResult(engine.setLocalVideoConfig(cfg), "setLocalVideoConfig()")
    }

    private fun applySwitcherMute() {
        if (!SwitcherValues.isEnabled) {
            MicUtils.switchMic(false)
        }
        if (!SwitcherValues.isLiveOn()) {
            muteRemoteAudio(true)
        }
    }

    @Synchronized
    fun joinRoom(param: JoinChannelParam) {
        if (joinTooFast.isTooFast()) {
            logDebug("joinRoom tooFast when ${currentRoomId()} joining")
            NeLogReporter.enqueue(
                NeLogBean(
                    parseRoomIdAsLong(),
                    "joinRoom",
                    "",
                    "tooFast roomName=${currentRoomId()} status=${status}",
                    -30001
                )
            )
            return
        }
        when (status) {
            0 -> {
                joinParam = param
                channelName = param.token
                status = 1
                EventBusUtils.post(RoomAction(100, currentRoomId()))

                val count = SettingHelper.getCounter2141(Xnw.getInstance())
                // When the 2141 debug counter is 1, a join failure is simulated before the engine
                // is called, which puts status back to 0.
                if (count == 1) {
                    onJoinFailed(2141)
                    return
                }
                val name = if (shouldUseEmptyChannel()) {
                    ""
                } else {
                    channelName
                }
                NERtc.getInstance().setParameters(rtcParameters)
                val r = NERtc.getInstance().joinChannel(
                    name,
                    currentRoomId(),
                    OnlineData.getUid(),
                    NeMessengerUtils.buildJoinOptions(param.isAudioMode)
                )
                if (r != 0) {
                    onJoinFailed(r)
                }
                logDebug("joinRoom getChannelName()=${currentRoomId()} result=${r} status=${status}")
                NeLogReporter.enqueue(
                    NeLogBean(
                        parseRoomIdAsLong(),
                        "joinRoom",
                        "",
                        "roomName=${currentRoomId()} result=${r} status=${status}",
                        r
                    )
                )
            }

            1 -> {
                logDebug("joinRoom skip when ${currentRoomId()} joining")
            }

            2 -> {
                // A request for a different room leaves the current one and carries param along as
                // the queued join. The same room only re-posts the joined event.
                if (param.name != currentRoomId()) {
                    logDebug("joinRoom break leave ${currentRoomId()}")
                    leaveRoom(currentRoomId(), param)
                } else {
                    EventBusUtils.post(RoomAction(101, currentRoomId()))
                }
            }

            3 -> {
                logDebug("joinRoom ${param.name} wait last leave roomName=${currentRoomId()}")
                // The request replaces any join queued by the leave that is in progress.
                joinParam = param
            }
        }
    }

    fun takeSnapshotWithCallback(
        uid: Long,
        callback: NERtcTakeSnapshotCallback
    ) {
        val streamType = InteractSteamSupplier.getStreamType(uid)
        logDebug("takeSnapshot uid=${uid} type=${streamType} ")
        // For our own uid the local stream is captured, and any other uid is captured remotely.
        // The stream type comes from InteractSteamSupplier in both cases.
        if (uid == OnlineData.getUid()) {
            NERtcEx.getInstance().takeLocalSnapshot(streamType, callback)
        } else {
            NERtcEx.getInstance().takeRemoteSnapshot(uid, streamType, callback)
        }
    }

    fun takeUserSnapshot(uid: Long) {
        takeSnapshotWithCallback(uid, snapshotCallbackLazy)
    }

    @Synchronized
    fun leaveRoom(roomId: String, param: JoinChannelParam? = null) {
        if (leaveTooFast.isTooFast()) {
            logDebug("leaveRoom tooFast when ${currentRoomId()} joining")
            NeLogReporter.enqueue(
                NeLogBean(
                    parseRoomIdAsLong(),
                    "leaveRoom",
                    "",
                    "tooFast roomName=${currentRoomId()} status=${status}",
                    -30002
                )
            )
            return
        }

        val count = SettingHelper.getCounter2141(Xnw.getInstance())
        // When the debug counter is 2, the leave is refused and RoomAction(-11, "2142") is posted.
        if (count == 2) {
            logDebug("leave debug break roomId=${roomId}")
            EventBusUtils.post(RoomAction(-11, "2142"))
            return
        }
        if (hasRoomId() && roomId == currentRoomId()) {
            when (status) {
                3 -> {
                    logDebug("leave already status=${status}")
                    return
                }

                2 -> {
                    // The status moves to leaving before the engine calls, so joinRoom queues new
                    // requests and repeated leaves are ignored meanwhile.
                    status = 3
                    EventBusUtils.post(RoomAction(110, roomId))
                    joinParam = param
                    logRtcResult(NERtc.getInstance().enableLocalAudio(false), "enableLocalAudio(false)")
                    logRtcResult(NERtc.getInstance().enableLocalVideo(false), "enableLocalVideo(false)")
                    val ret = NERtc.getInstance().leaveChannel()
                    logDebug("leave result=${ret} roomId=${roomId} status=${status} ")
                    NeLogReporter.enqueue(
                        NeLogBean(
                            parseRoomIdAsLong(),
                            "leaveRoom",
                            "",
                            "result=${ret} roomName=${roomId}",
                            ret
                        )
                    )
                    // A zero result is handed to the channel callback right away. Any other result
                    // resets to idle, which also drops the param queued above.
                    if (ret == 0) {
                        channelCallback.onLeaveChannel(ret)
                    } else {
                        clearRoomState()
                    }
                }

                else -> {
                    logDebug("leave break status=${status}")
                    EventBusUtils.post(RoomAction(-11, "-2102"))
                }
            }
        } else {
            logDebug("leave break roomId=${roomId}")
            EventBusUtils.post(RoomAction(-11, "-2101"))
        }
    }

    fun unregisterCallback(callback: NeInteractContract.ICallback) {
        // Only the callback currently registered is cleared, so a late unregister from an older
        // screen cannot remove a newer one.
        if (channelCallback.callback == callback) {
            channelCallback.callback = null
        }
    }

    fun isUsingCamera(): Boolean {
        return NERtcEx.getInstance().getCurrentCamera() != 0
    }

    fun switchCamera2() {
        NERtcEx.getInstance().switchCamera()
        logDebug("changeCamera current camera=${NERtcEx.getInstance().getCurrentCamera()}")
    }

    fun isInChannel(): Boolean {
        return status == 2
    }

    fun isUserOnline(uid: Long): Boolean {
        // Our own presence follows status, while other users are looked up in the channel
        // callback.
        return if (uid == OnlineData.getUid()) {
            isInChannel()
        } else {
            channelCallback.isUserJoined(uid)
        }
    }

    fun logDebug(msg: String) {
        if (!AppLife.getLogEnabled()) {
            return
        }
        Log.d("NeChanMgr", msg)
        // Writes nothing when app logging is off. Otherwise each line goes to logcat and to the SD
        // log with a line-break prefix.
        SdLogUtils.writeLog("NeChanMgr", "\r\n $msg")
    }

    /**
     * Parses the number after the last '-'. "abc-123" gives 123 and a string with no dash is
     * parsed whole. An empty id gives -10006 and a non-numeric tail gives -10007.
     */
    fun parseRoomIdAsLong(): Long {
        var roomId = InteractNeRoomSupplier.getRoom().roomId
        if (roomId.isEmpty()) {
            roomId = currentRoomId()
        }
        if (roomId.isEmpty()) {
            return -10006L
        }
        return try {
            roomId.let {
                val parts = it.split("-")
                parts.last().toLong()
            }
        } catch (e: NumberFormatException) {
            -10007L
        }
    }

    fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        screenReader?.onProjectionResult(activity, requestCode, resultCode, data)
    }

    /**
     * The video is turned off before the config is applied and turned on again afterwards.
     */
    fun restartLocalVideo() {
        NERtc.getInstance().enableLocalVideo(false)
        applyDefaultVideoConfig()
        NERtc.getInstance().enableLocalVideo(true)
    }

    /**
     * Uses the same settings as applyDefaultVideoConfig except for the orientation. The result is
     * only written to the debug log.
     */
    fun applyVideoOrientation(mode: NERtcVideoConfig.NERtcVideoOutputOrientationMode) {
        NERtc.getInstance().enableLocalVideo(false)
        val cfg = NERtcVideoConfig()
        cfg.apply {
            width = 1280
            height = 720
            videoCropMode = 1
            degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY
            orientationMode = mode
        }
        val result = NERtc.getInstance().setLocalVideoConfig(cfg)
        logDebug("setLocalVideoConfig(${mode.ordinal}) r=${result} ")
        NERtc.getInstance().enableLocalVideo(true)
    }

    private fun hasRoomId(): Boolean {
        return currentRoomId().isNotEmpty()
    }

    /**
     * Source retention keeps this annotation only as a marker in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
