/*
 * Keeps one process-wide NERtc engine and tracks a single voice/video channel through a join/leave
 * state machine held in status. joinRoom and leaveRoom move status forward and start the SDK
 * calls. onJoinChannelSuccess and onLeaveSuccess are the public entry points that finish those
 * transitions, and each transition is reported as RoomAction events on the event bus. initEngine
 * initialises the engine once, and release3 releases it. updateSdkInfo uploads SDK diagnostics,
 * joining a private log channel first if no room is joined. takeSnapshot starts a screen capture
 * whose result is cropped to the renderer's on-screen area.
 */
package com.drarotix.qun.activity.room.interact

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import android.util.Log
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcParameters
import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.interact.util.MySurfaceViewRenderer
import com.drarotix.qun.activity.live.live.model.ActorVideoInfo
import com.drarotix.qun.activity.room.live.MicUtils
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenImageReader
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference

object NeChannelManager : ScreenImageReader.ICallback {
    /**
     * Single listener object passed to NERtc.init; registerCallback replaces the UI callback
     * stored inside it rather than adding another one.
     */
    private val callbackHolder = NeChannelCallback()
    /**
     * Held weakly so a destroyed renderer can be collected while a capture is pending;
     * onTakeSnapshot then finds no view and reports failure.
     */
    private var videoMainRef: WeakReference<MySurfaceViewRenderer>? = null
    /**
     * Guards initEngine so init runs once, until releaseNow clears the flag.
     */
    private var engineInitialized = false
    private val engineParams: NERtcParameters
    /**
     * Fixed when the object is created, so isDefaultChannel can tell the log-upload channel apart
     * from real rooms for the whole process lifetime.
     */
    private val defaultChannelName = "xnw_android_" + System.currentTimeMillis()
    /**
     * Set only when a join succeeds; updateSdkInfo reuses it when already joined.
     */
    private var channelId = 0L
    private var channelName = ""
    private var channelToken = ""
    /**
     * Pending join target: joinRoom stores it while a leave is in progress, leaveRoom keeps the
     * next room here, and onJoinChannelSuccess clears it.
     */
    private var joinParam:JoinChannelParam? = null
    private var screenImageReader: ScreenImageReader? = null
    // 0 idle, 1 joining, 2 joined, 3 leaving
    private var status = 0

    init {
        // Makes the engine publish the local stream; applied before every joinChannel call.
        engineParams =NERtcParameters().also {
            it.setBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM, true)
        }
    }

    var param:JoinChannelParam?
        get() = joinParam
        set(value) {
            joinParam = value
        }

    private fun setVideoMain(videoMain: MySurfaceViewRenderer?) {
        log("setVideoMain $videoMain")
        // Cleared first, so passing null drops any earlier renderer.
        videoMainRef = null
        if (videoMain != null) {
            videoMainRef = WeakReference(videoMain)
        }
    }

    private fun reportError(impInfo: String?) {
        val error = "NeChannel " + TimeUtil.formatSeconds(System.currentTimeMillis() / 1000) + " " + impInfo
        val e = IllegalStateException(error)

        // Sent as a caught exception so the message reaches crash reporting without stopping the
        // app, and it is also logged locally.
        CrashReport.postCatchedException(e)
        log(error)
    }

    private val isDefaultChannel: Boolean
        get() = channelName == defaultChannelName

    private val hasChannel: Boolean
        get() = channelName.isNotEmpty()

    private fun joinUpdateLogChannel() {
        val channelName: String = defaultChannelName
        reportError("joinUpdateLogChannel $channelName")
        // Uses an empty token and sets status 1 like joinRoom, so that onJoinChannelSuccess sees
        // isDefaultChannel and only uploads SDK info.
        joinParam = JoinChannelParam(name = channelName, token = "")
        this.channelName = joinParam!!.name
        channelToken = joinParam!!.token
        status = 1
        NERtc.getInstance().setParameters(engineParams)
        val result = NERtc.getInstance().joinChannel(channelToken, this.channelName, OnlineData.uid())
        reportError("joinUpdateLogChannel result=" + result + " channelName=" + this.channelName + " ")
    }

    @JvmStatic
    fun leaveLastChannel() {
        synchronized(NeChannelManager::class.java) {
            // Only a fully joined channel is left; while joining or leaving nothing happens. reset
            // then clears the state at once, without waiting for onLeaveSuccess.
            if (hasChannel && status == 2) {
                log("leaveLast ")
                leaveRoom(channelName)
                reset()
            }
        }
    }

    private fun checkResult(result: Int, name: String) {
        // A nonzero SDK return code is only logged, never thrown.
        if (result != 0) {
            log("ret=$result $name")
        }
    }

    private fun afterUploadSdkInfo(channelId: Long) {
        NERtcEx.getInstance().uploadSdkInfo()
        reportError("after uploadSdkInfo channelId=" + channelId + " uid=" + OnlineData.uid() + " ")
    }

    /**
     * Reapplies the saved switch states after a join: with the mic off, the mic is switched off;
     * with the speaker off, remote audio is no longer subscribed.
     */
    private fun muteAudioVideoIfNeeded() {
        if (!SwitcherValues.isMicOn()) {
            MicUtils.switchMic(false)
        }
        if (!SwitcherValues.isSpeakerOn()) {
            muteAllRemoteAudio(true)
        }
    }

    fun muteAllRemoteAudio(mute: Boolean) {
        // The flag is inverted: mute=true calls subscribe with false, which stops all remote
        // audio.
        val result = NERtc.getInstance().subscribeAllRemoteAudioStreams(!mute)
        checkResult(result, "muteAllRemoteAudio " + mute)
    }

    private fun releaseNow() {
        log("releaseNow ")
        NERtc.getInstance().release()
        // After a release, the next initEngine call initialises the engine again.
        engineInitialized = false
    }

    fun registerCallback(callback: NeInteractContract.ICallback) {
        callbackHolder.callback = callback
    }

    fun unregisterCallback(callback: NeInteractContract.ICallback) {
        // Clears the callback only if the same instance is still registered, so a late unregister
        // from an old screen keeps a newer callback.
        if (callbackHolder.callback == callback) {
            callbackHolder.callback = null
        }
    }

    fun release3() {
        releaseNow()
    }

    /**
     * Leaves channelToken, channelId and the engine untouched.
     */
    fun reset() {
        channelName = ""
        status = 0
        joinParam = null
    }

    fun setStatus(status: Int) {
        // Bypasses the state machine, so the caller must pass one of the four codes.
        this.status = status
    }

    fun initEngine() {
        if (!engineInitialized) {
            try {
                NERtc.getInstance().init(Xnw.getInstance(), "YOUR_NERTC_APP_KEY", callbackHolder, null)
                engineInitialized = true
            } catch (e: Exception) {
                e.printStackTrace()
                reportError(e.localizedMessage)
            }
        }
    }

    @Synchronized
    fun joinRoom(param: JoinChannelParam) {
        // For example, while joining the new param is dropped and RoomAction(-1, "-2002") is
        // posted. When joined to the same name, 101 is posted again. When joined elsewhere, the
        // current room is left with param kept as the next target. While leaving, param is only
        // stored.
        when (status) {
            1 -> {
                log("joinRoom skip when $channelName joining")
                EventBusUtils.post(RoomAction(-1, "-2002"))
            }
            2 -> {
                if (param.name != channelName) {
                    log("joinRoom break leave $channelName")
                    leaveRoom(channelName, param)
                } else {
                    EventBusUtils.post(RoomAction(101, channelName))
                }
            }
            3 -> {
                log("joinRoom wait last leave")
                joinParam = param
            }
            else -> {
                joinParam = param
                channelName = param.name
                channelToken = param.token
                // Status moves to 1 before the SDK call, so a repeated joinRoom in the meantime is
                // rejected.
                status = 1
                EventBusUtils.post(RoomAction(100, channelName))
                // useEmptyToken is always true, so the stored token is kept but an empty string is
                // passed to joinChannel.
                val name = if (useEmptyToken) "" else channelToken
                NERtc.getInstance().setParameters(engineParams)
                val result = NERtc.getInstance().joinChannel(name, channelName, OnlineData.uid())
                // A synchronous failure code is handed to callbackHolder.onJoinChannel with
                // channel id 0.
                if (result != 0) {
                    callbackHolder.onJoinChannel(result, 0L, OnlineData.uid())
                }
                log("joinRoom result=$result status=$status")
            }
        }
    }

    @Synchronized
    fun leaveRoom(roomId: String, param:JoinChannelParam? = null) {
        // Only the current channel name can be left; any other roomId posts RoomAction(-11,
        // "-2101").
        if (hasChannel && roomId == channelName) {
            when (status) {
                2 -> {
                    // Status moves to 3 before local audio and video are disabled and the channel
                    // is left, so a joinRoom in this window is only queued.
                    status = 3
                    EventBusUtils.post(RoomAction(110, roomId))
                    joinParam = param
                    var result = NERtc.getInstance().enableLocalAudio(false)
                    checkResult(result, "enableLocalAudio(false)")
                    result = NERtc.getInstance().enableLocalVideo(false)
                    checkResult(result, "enableLocalVideo(false)")
                    result = NERtc.getInstance().leaveChannel()
                    log("leave result=$result roomId=$roomId")
                    // On success, callbackHolder.onLeaveChannel(0) is called at once from here.
                    if (result == 0) {
                        callbackHolder.onLeaveChannel(result)
                    }
                }
                3 -> log("leave already status=$status")
                else -> {
                    log("leave break status=$status")
                    EventBusUtils.post(RoomAction(-11, "-2102"))
                }
            }
        } else {
            log("leave break roomId=$roomId")
            EventBusUtils.post(RoomAction(-11, "-2101"))
        }
    }

    fun onLeaveSuccess() {
        // Clears the channel state before notifying the actor list and posting RoomAction 11.
        reset()
        ActorListEventHandler.postActorListReset()
        log("leaveRoom onSuccess")
        EventBusUtils.post(RoomAction(11, channelName))
    }

    fun onJoinChannelSuccess(channelId: Long) {
        // Marks the channel as joined and drops the pending param. The log channel only uploads
        // SDK info. A real room enables the mic, posts 101 then 1, and reapplies the switch
        // states.
        status = 2
        joinParam = null
        this.channelId = channelId
        if (isDefaultChannel) {
            afterUploadSdkInfo(channelId)
        } else {
            val result = NERtc.getInstance().enableLocalAudio(true)
            checkResult(result, "enableLocalAudio(true)")
            ActorVideoInfo.setLocalAudioEnabled(true)
            EventBusUtils.post(RoomAction(101, channelName))
            EventBusUtils.post(RoomAction(1, channelName))
            muteAudioVideoIfNeeded()
            // Volume reports are requested every 1000 ms.
            val indicationRet = NERtcEx.getInstance().enableAudioVolumeIndication(true, 1000)
            checkResult(indicationRet, "enableAudioVolumeIndication")
        }
    }

    // joinRoom always joins without a token
    private val useEmptyToken: Boolean
        get() = true

    /**
     * Stores the renderer weakly and builds a ScreenImageReader on its host activity. The activity
     * result must be forwarded through onActivityResult, and the capture comes back through
     * onTakeSnapshot.
     */
    fun takeSnapshot(videoMain: MySurfaceViewRenderer?) {
        log("takeSnapshot")
        setVideoMain(videoMain)
        if (videoMain != null) {
            val context = videoMain.context
            if (context != null) {
                val activity = BaseActivityUtils.unwrapActivity(context)
                if (activity != null) {
                    screenImageReader = ScreenImageReader(activity as BaseActivity, this)
                    log("takeSnapshot $screenImageReader")
                }
            }
        }
    }

    fun updateSdkInfo() {
        if (PathUtil.isCrashReportEnabled()) {
            Xnw.getInstance().initCrashReport()
            CrashReport.setUserId(OnlineData.uid().toString())
        }
        reportError("updateSdkInfo start")
        initEngine()
        // When already joined, the upload runs at once; otherwise the log channel is joined and
        // onJoinChannelSuccess uploads after the join.
        if (status == 2) {
            reportError("updateSdkInfo status == 2 channelName=$channelName ")
            afterUploadSdkInfo(channelId)
        } else {
            joinUpdateLogChannel()
        }
    }

    fun onActivityResult(context: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        screenImageReader?.onActivityResult(context, requestCode, resultCode, data)
    }

    override fun onTakeSnapshot(result: Boolean, bitmap: Bitmap?) {
        val rect = Rect()
        // The rect stays empty when the capture failed, the bitmap is null or the renderer is
        // gone, and an empty rect selects the failure branch.
        if (result && null != bitmap && null != videoMainRef) {
            videoMainRef?.get()?.getGlobalVisibleRect(rect)
        }
        log("onTakeSnapshot $result $rect")
        if (!rect.isEmpty) {
            // Crops to the renderer's global visible rect, then saves a .bmp named by the current
            // milliseconds under the external storage image directory.
            val newBitmap: Bitmap = ImageUtils.getRectBitmap(bitmap!!, rect)
            val bitmapFile = Environment.getExternalStorageDirectory().absolutePath + Constants.IMAGE_DIR + "/" + System.currentTimeMillis() + ".bmp"
            ImageUtils.saveBitmap(bitmapFile, newBitmap)
            callbackHolder.callback?.onSnapshot(true, bitmapFile)
            // Recycled after the callback has the path; the saved file remains.
            newBitmap.recycle()
            log("takeSnapshot bitmapFile=$bitmapFile")
        } else {
            callbackHolder.callback?.onSnapshot(false, null)
        }
    }

    fun log(text: String) {
        // Each message goes to logcat and to the SD log, which gets a CRLF prefix.
        Log.d("NeChannelManager", text)
        SdLogUtils.d("NeChannelManager", "\r\n $text")
    }

    data class JoinChannelParam(val name: String, val token: String)
}
