/*
 * Receives NERtc engine events and routes them to logging, the event bus, NeChannelManager state
 * and an optional ICallback. Join and leave results drive the channel lifecycle. A successful join
 * attaches the shared stats observer. A failed join resets the manager and posts a RoomAction. A
 * successful leave replays any stored join parameter, then clears volumes and detaches the
 * observer. audioDevice, set from onAudioDeviceChanged, is read on each remote volume report to
 * choose between speakerphone and earpiece. All logging goes through NeChannelManager's log.
 */
package com.drarotix.qun.activity.room.interact

import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.interact.model.VolumeFlag
import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.activity.room.interact.model.ActorVolumeDataSource
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.mix.bean.MixEventFlag
import com.drarotix.qun.utils.HeadPhoneUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class NeChannelCallback : NERtcCallbackEx {
    /**
     * Starts at 0 and holds the last value from onAudioDeviceChanged;
     * onRemoteAudioVolumeIndication turns the speakerphone on only when this is 2 and no headset
     * is connected.
     */
    private var audioDevice: Int = 0

    /**
     * Optional listener; while it is null, the safe calls below drop errors, frame sizes and user
     * join or leave events.
     */
    var callback: NeInteractContract.ICallback? = null
    private val audioManager = Xnw.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * One instance, attached after a successful join and detached after a successful leave.
     */
    private val statsObserver: NeStatsObserver = NeStatsObserver()

    override fun onAudioDeviceChanged(selected: Int) {
        log("onAudioDeviceChanged $selected")
        audioDevice = selected
    }

    override fun onAudioDeviceStateChange(deviceType: Int, deviceState: Int) {
        log("onAudioDeviceStateChange $deviceType")
    }

    override fun onAudioEffectFinished(effectId: Int) {
        log("onAudioEffectFinished $effectId")
    }

    override fun onAudioMixingStateChanged(reason: Int) {
        log("onAudioMixingStateChanged $reason")
        // The flag is posted only when isZero() is true; every other reason is only logged.
        MixEventFlag(reason).run {
            if (isZero()) {
                EventBusUtils.post(this)
            }
        }
    }

    override fun onAudioMixingTimestampUpdate(timestampMs: Long) {
    }

    override fun onCameraExposureChanged(rect: Rect?) {
        log("onCameraExposureChanged $rect")
    }

    override fun onCameraFocusChanged(rect: Rect?) {
        log("onCameraFocusChanged $rect")
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        log("onConnectionStateChanged $state")
    }

    override fun onConnectionTypeChanged(newConnectionType: Int) {
        log("onConnectionTypeChanged $newConnectionType")
        NetworkQualityMonitor.updateQuality(newConnectionType)
    }

    override fun onDisconnect(reason: Int) {
        // NetStateBad(-1) is posted first, then the disconnect is logged and a network toast is
        // shown.
        EventBusUtils.post(NetStateBad(-1))
        log("onDisconnect $reason")
        ToastUtil.show(R.string.net_status_tip)
    }

    override fun onError(code: Int) {
        log("onError $code")
        // Engine codes are shifted by 20000 before reaching the listener, so code 30001 arrives as
        // 50001.
        callback?.onError(code + 20000)
    }

    override fun onFirstAudioDataReceived(uid: Long) {
        log("onFirstAudioDataReceived $uid")
    }

    override fun onFirstAudioFrameDecoded(uid: Long) {
        log("onFirstAudioFrameDecoded $uid")
    }

    override fun onFirstVideoDataReceived(uid: Long) {
        log("onFirstVideoDataReceived $uid")
    }

    override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
        log("onFirstVideoFrameDecoded uid=$uid w=$width h=$height ")
        // The remote uid is passed as a string, with the first decoded frame's size and a fixed
        // last argument of 0.
        callback?.onStatusChange(uid.toString(), width, height, 0)
    }

    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long) {
        log("onJoinChannel result=$result channelId=$channelId")
        if (result == 0) {
            // 成功加入
            NeChannelManager.run {
                onJoinChannelSuccess(channelId)
            }
            // The stats observer is attached only on a successful join; every failure path skips
            // it.
            NERtcEx.getInstance().setStatsObserver(statsObserver)
        } else {
            NeChannelManager.run {
                log("onJoinChannel onFailed $result")
                // State is reset before the failure is sorted, except for 30100, which keeps the
                // current channel.
                if (result != 30100) {
                    reset()
                }
                // The action text is the numeric result plus a suffix for known codes: a 408 posts
                // RoomAction(-1, "408 timeout"), while an unlisted code such as 1 posts just "1".
                var action = result.toString()
                when (result) {
                    -500 -> {
                        action += " illegal status"
                        // releaseChannel calls reset, so on every path but 30100 reset runs twice.
                        releaseChannel()
                    }
                    408 -> {
                        action += " timeout"
                        log("onJoinChannel onFailed $result timeout")
                        releaseChannel()
                    }
                    30100 -> {
                        // For 30100 the channel is not reset: status becomes 2, param is cleared
                        // so no rejoin is queued, and the early return skips both the RoomAction
                        // post and the crash report.
                        setStatus(2)
                        param = null
                        return
                    }
                    else -> releaseChannel()
                }
                // Every failure except 30100 reaches here, so it is both posted to the UI bus and
                // reported to Bugly.
                EventBusUtils.post(RoomAction(-1, action))
                CrashReport.postCatchedException(IllegalStateException("onJoinChannel.onFailed $result"))
            }
        }
    }

    private fun releaseChannel() {
        // Only wraps NeChannelManager.reset.
        NeChannelManager.reset()
    }

    override fun onLeaveChannel(result: Int) {
        if (result == 0) {
            NeChannelManager.run {
                log("onLeaveChannel succ")
                // param is read before onLeaveSuccess runs, so the rejoin uses the value held when
                // the leave finished.
                val pending = param
                onLeaveSuccess()
                // A join parameter stored before leaving means a rejoin was queued; the room
                // is joined again right after the leave completes.
                pending?.let {
                    joinRoom(it)
                }
                // Runs after any rejoin call: the volume map is cleared and the stats observer is
                // detached.
                ActorVolumeDataSource.setVolumeMap(null)
                NERtcEx.getInstance().setStatsObserver(null)
            }
        } else {
            NeChannelManager.run {
                log("onLeaveChannel onFailed $result")
                if (417 == result) {
                    // Result 417 is handled like a success, but it skips the rejoin, the volume
                    // reset and the observer detach.
                    onLeaveSuccess()
                } else {
                    // Any other leave failure sets status 2, posts RoomAction(-11,
                    // "result=<code>") and reports to Bugly.
                    setStatus(2)
                    EventBusUtils.post(
                        RoomAction(
                            -11,
                            "result=$result"
                        )
                    )
                    CrashReport.postCatchedException(IllegalStateException("leaveRoom.onFailed $result"))
                }
            }
        }
    }

    override fun onLiveStreamState(taskId: String?, pushUrl: String?, liveState: Int) {
        log("onLiveStreamState $taskId")
    }

    override fun onLocalAudioVolumeIndication(volume: Int) {
        // The raw local volume is stored, then turned into a level through
        // ActorVolumeDataSource.toLevel and posted as a VolumeFlag.
        ActorVolumeDataSource.setCurrentVolume(volume)
        postVolume(volume)
    }

    override fun onReJoinChannel(result: Int, channelId: Long) {
        log("onReJoinChannel $result")
    }

    override fun onReconnectingStart() {
        log("onReconnectingStart")
    }

    override fun onRemoteAudioVolumeIndication(volumeArray: Array<out NERtcAudioVolumeInfo>?, totalVolume: Int) {
        // The per-user volumeArray is ignored; only the total is stored. Each report also
        // re-checks audio routing, so a headset plugged in mid-call turns the speakerphone off on
        // the next report.
        ActorVolumeDataSource.setDefaultVolume(totalVolume)
        if (HeadPhoneUtils.isHeadsetConnected(audioManager)) {
            if (audioManager.isSpeakerphoneOn) {
                audioManager.isSpeakerphoneOn = false
            }
        } else {
            if (!audioManager.isSpeakerphoneOn && audioDevice == 2) {
                audioManager.isSpeakerphoneOn = true // 打开扬声器，接受对方语音
            }
        }
    }

    private fun postVolume(volume: Int) {
        EventBusUtils.post(
            VolumeFlag(
                ActorVolumeDataSource.toLevel(
                    volume
                )
            )
        )
    }

    override fun onUserAudioMute(uid: Long, muted: Boolean) {
        log("onUserAudioMute $uid")
    }

    override fun onUserAudioStart(uid: Long) {
        log("onUserAudioStart $uid")
    }

    override fun onUserAudioStop(uid: Long) {
        log("onUserAudioStop $uid")
    }

    override fun onUserJoined(uid: Long) {
        NeChannelManager.run {
            log("onUserJoined uid=$uid")
            // While the live switch is off, all remote audio is muted again each time a user
            // joins, before the listener hears of the join.
            if (!SwitcherValues.isLiveOn()) {
                muteAllRemoteAudio(true)
            }
            callback?.onJoinChannel(uid)
        }
    }

    override fun onUserLeave(uid: Long, reason: Int) {
        NeChannelManager.run {
            log("onUserLeave uid=$uid reason=$reason")
            callback?.onLeaveChannel(uid)
        }
    }

    override fun onUserVideoMute(uid: Long, muted: Boolean) {
        log("onUserVideoMute $uid")
    }

    override fun onUserVideoProfileUpdate(uid: Long, maxProfile: Int) {
        log("onUserVideoProfileUpdate $uid")
    }

    override fun onUserVideoStart(uid: Long, maxProfile: Int) {
        // Every user whose video starts is subscribed to the high-quality stream; the result is
        // only logged, and a failure is not retried.
        val result =
            NERtcEx.getInstance()
                .subscribeRemoteVideoStream(
                    uid,
                    NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh,
                    true
                )
        NeChannelManager.run {
            log("onUserVideoStart $uid result=$result")
        }
    }

    override fun onUserVideoStop(uid: Long) {
        log("onUserVideoStop $uid")
    }

    override fun onVideoDeviceStageChange(state: Int) {
        log("onVideoDeviceStageChange $state")
    }

    override fun onWarning(code: Int) {
        log("onWarning $code")
    }

    companion object {
        /**
         * Forwards each message to NeChannelManager's log, so callbacks outside a
         * NeChannelManager.run block share the same log output.
         */
        private fun log(desc: String) {
            NeChannelManager.run {
                log(desc)
            }
        }
    }
}
