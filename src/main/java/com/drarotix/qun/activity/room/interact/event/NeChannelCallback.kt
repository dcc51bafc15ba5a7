/*
 * Receives the NERtc engine's channel callbacks for an interactive room and turns them into
 * app-side effects. Most events are written to the debug log and queued as NeLogBean reports; the
 * ones that matter are forwarded to NeChannelManager, InteractSteamSupplier, CanvasUtils, the
 * optional ICallback and EventBus. A successful join installs the stats observer. A successful
 * leave removes it, resets the stream supplier and rejoins when NeChannelManager still holds a
 * join parameter. The instance keeps three pieces of state across callbacks: the set of joined
 * remote uids, the last reported audio device and the time remote volumes were last posted.
 */
package com.drarotix.qun.activity.room.interact.event

import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.activity.room.interact.model.ActorVolumeDataSource
import com.drarotix.qun.activity.room.interact.model.VolumeFlag
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.mix.bean.MixEventFlag
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.utils.HeadPhoneUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong

class NeChannelCallback : NERtcCallbackEx {

	/**
	 * Listener for join, leave, video and error notifications. Every use goes through ?., so
	 * events are silently dropped while it is null.
	 */
	var callback: NeInteractContract.ICallback? = null

	/**
	 * Last value reported by onAudioDeviceChanged. It starts at 0, so
	 * onRemoteAudioVolumeIndication won't force the speakerphone on until a device change reports
	 * 2.
	 */
	private var deviceType = 0
	/**
	 * Fetched once, at construction, from the Xnw application instance. It is only read and
	 * toggled in the speakerphone logic of onRemoteAudioVolumeIndication.
	 */
	private val audioManager = Xnw.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
	/**
	 * Shared observer instance: registered with the engine only after a successful join and
	 * cleared on a successful leave.
	 */
	private val statsObserver = NeStatsObserver()

	/**
	 * Converts a raw volume to a level through ActorVolumeDataSource.toLevel before posting, so
	 * subscribers never see the raw value.
	 */
	private fun postVolumeFlag(volume: Int) {
		EventBusUtils.post(VolumeFlag(ActorVolumeDataSource.toLevel(volume)))
	}

	override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, extra: Long) {
		log("onJoinChannel result=$result channelId=$channelId")

		// The engine result is reported as the log code, so failed joins show up with their error
		// number.
		reportLog("onJoinChannel", "elapsed=$elapsed channelId=$channelId", result, NeChannelManager.parseRoomIdAsLong())

		// A result of 0 means success. Any other value goes to onJoinFailed as is, and the stats
		// observer is not installed in that case.
		if (result == 0) {
			NeChannelManager.onJoinSuccess(channelId)
			NERtcEx.getInstance().setStatsObserver(statsObserver)
		} else {
			NeChannelManager.onJoinFailed(result)
		}

	}

	override fun onConnectionTypeChanged(ne: Int) {
		log("onConnectionTypeChanged $ne")
		reportLog("onConnectionTypeChanged", "type=$ne ", 0, NeChannelManager.parseRoomIdAsLong())
		// The raw connection type is passed through unchanged for the quality monitor to
		// interpret.
		NetworkQualityMonitor.updateQuality(ne)
	}

	override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
		log("onVirtualBackgroundSourceEnabled $enabled reason=$reason ")
		// Only the disabled outcome is published, with its reason. postValue lets this run off the
		// main thread.
		if (!enabled) {
			NeVirtualManager.resultLiveData.postValue(reason)
		}
	}

	override fun onLeaveChannel(result: Int) {
		if (result == 0) {
			log("onLeaveChannel succ")
			// On success the supplier's stream state is reset before the manager is told. A rejoin
			// with the stored parameter is then started before the volume map, stats observer and
			// joined-uid list are cleared.
			InteractSteamSupplier.reset()
			NeChannelManager.onLeaveSuccess()
			//--- 重新加入
			val param = NeChannelManager.getJoinParam()
			if (param != null) {
				NeChannelManager.joinRoom(param)
			}
			ActorVolumeDataSource.setVolumeMap(null)

			NERtcEx.getInstance().setStatsObserver(null)
			joinedUserIds.clear()
		} else {
			log("onLeaveChannel onFailed $result")
			// Result 417 is treated as a successful leave for the manager, but it returns early.
			// It skips the supplier reset, the rejoin, the cleanup and the report log.
			if (result == 417) {
				NeChannelManager.onLeaveSuccess()
				return
			} else {
				NeChannelManager.onLeaveFailed(result)
			}
		}
		// Reached for success and for failures other than 417.
		reportLog("onLeaveChannel", "result=$result ", result, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onDisconnect(code: Int) {
		// Posts a bad-network event and shows a toast. It then runs the successful-leave path
		// itself, which rejoins automatically whenever a join parameter is still stored.
		EventBusUtils.post(NetStateBad(-1))
		log("onDisconnect $code")
		reportLog("onDisconnect", "reason=$code", -1, NeChannelManager.parseRoomIdAsLong())
		ToastUtil.show(R.string.net_status_tip)
		onLeaveChannel(0)
	}

	override fun onReconnectingStart() {
		log("onReconnectingStart")
		reportLog("onReconnectingStart", "", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onReJoinChannel(result: Int, channelId: Long) {
		log("onReJoinChannel $result")
		reportLog("onReJoinChannel", "result=$result channelId=$channelId", result, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onConnectionStateChanged(state: Int, reason: Int) {
		log("onConnectionStateChanged $state")
		reportLog("onConnectionStateChanged", "state=$state reason=$reason ", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onLiveStreamState(taskId: String?, url: String?, code: Int) {
		log("onLiveStreamState state=$code taskId=$taskId $url ")
		reportLog("onLiveStreamState", "taskId=$taskId state=$code $url ", 0, NeChannelManager.parseRoomIdAsLong())
		// Live-stream state 506 is the only one escalated. It reaches the listener as error
		// -30506, so it can be told apart from engine error codes passed through onError.
		if (code == 506) {
			callback?.onError(-30506)
		}
	}

	override fun onClientRoleChange(old: Int, new: Int) {
		log("onClientRoleChange $old $new")
	}

	override fun onAudioEffectFinished(effectId: Int) {
		log("onAudioEffectFinished $effectId")
	}

	override fun onAudioDeviceChanged(device: Int) {
		log("onAudioDeviceChanged $device")
		reportLog("onAudioDeviceChanged", "device=$device", 0, NeChannelManager.parseRoomIdAsLong())
		// Stored for the speakerphone decision made on each remote volume indication.
		deviceType = device
	}

	override fun onCameraExposureChanged(rect: Rect?) {
		log("onCameraExposureChanged $rect")
	}

	override fun onApiCallExecuted(module: String?, code: Int, msg: String?) {

	}

	override fun onAudioDeviceStateChange(deviceType: Int, deviceState: Int) {
		log("onAudioDeviceStateChange $deviceType")
		reportLog("onAudioDeviceStateChange", "type=$deviceType state=$deviceState", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onAudioEffectTimestampUpdate(effectId: Long, timestamp: Long) {

	}


	override fun onPermissionKeyWillExpire() {
	}

	override fun onUpdatePermissionKey(key: String?, error: Int, timeout: Int) {
	}

	override fun onFirstVideoDataReceived(uid: Long) {
		log("onFirstVideoDataReceived $uid")
		reportLog("onFirstVideoDataReceived", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
		log("onFirstVideoFrameDecoded uid=$uid w=$width h=$height ")
		// Only this overload feeds the listener. The uid is passed as a string with the decoded
		// size and a trailing 0; the typed overload below does nothing.
		callback?.onAudioVideoStatus(uid.toString(), width, height, 0)
		reportLog("onFirstVideoFrameDecoded", "uid=$uid  w=$width h=$height ", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onCameraFocusChanged(rect: Rect?) {
		log("onCameraFocusChanged $rect")
	}

	override fun onLocalVideoWatermarkState(videoType: NERtcVideoStreamType?, state: Int) {

	}

	override fun onLabFeatureCallback(key: String?, param: Any?) {

	}

	override fun onMediaRightChange(audio: Boolean, video: Boolean) {
		log("onMediaRightChange $audio $video")
	}

	override fun onLocalAudioFirstPacketSent(type: NERtcAudioStreamType?) {

	}

	override fun onFirstVideoFrameDecoded(type: NERtcVideoStreamType?, uid: Long, width: Int, height: Int) {

	}

	override fun onUserVideoStart(uid: Long, type: NERtcVideoStreamType?, stream: Int) {
		log("onUserVideoStart uid=$uid")
	}

	override fun onUserVideoStop(uid: Long, type: NERtcVideoStreamType?) {
		log("onUserVideoStop uid=$uid")
	}

	override fun onAudioMixingTimestampUpdate(timestamp: Long) {

	}

	override fun onFirstVideoFrameRender(uid: Long, type: NERtcVideoStreamType?, width: Int, height: Int, elapsed: Long) {

	}

	override fun onVideoDeviceStageChange(device_stage: Int) {
		log("onVideoDeviceStageChange $device_stage")
	}

	override fun onLocalVideoRenderSizeChanged(type: NERtcVideoStreamType?, width: Int, height: Int) {
		log("onLocalVideoRenderSizeChanged videoType=$type width=$width height=$height")
	}

	override fun onFirstVideoDataReceived(type: NERtcVideoStreamType?, uid: Long) {

	}

	override fun onLocalAudioVolumeIndication(volume: Int) {
		// The raw volume is stored first, then posted as a level flag; callers of either get the
		// same sample.
		ActorVolumeDataSource.setCurrentVolume(volume)
		postVolumeFlag(volume)
	}

	override fun onRecvSEIMsg(uid: Long, msg: String?) {
		log("onRecvSEIMsg $uid")
	}

	override fun onLocalAudioVolumeIndication(volume: Int, flag: Boolean) {

	}

	override fun onLocalPublishFallbackToAudioOnly(uid: Boolean, type: NERtcVideoStreamType?) {
		log("onLocalPublishFallbackToAudioOnly $uid")
	}

	override fun onUserVideoStart(uid: Long, type: Int) {
		// Main-stream start. The supplier is marked before handleVideoStart, so the canvas update
		// and the listener's onUserJoined see the stream as started.
		InteractSteamSupplier.setMainStart(uid)
		handleVideoStart(uid)
		reportLog("onUserVideoStart", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserVideoStop(uid: Long) {
		// Marks the main stream stopped, then refreshes that uid's canvas so its view can be
		// released.
		InteractSteamSupplier.setMainStop(uid)
		releaseCanvas(uid)
		log("onUserVideoStop $uid unsubscribe ")
		reportLog("onUserVideoStop", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onRemoteVideoSizeChanged(uid: Long, type: NERtcVideoStreamType?, width: Int, height: Int) {
		log("onRemoteVideoSizeChanged userId=$uid videoType=$type width=$width height=$height")
	}

	/**
	 * Shared by main- and sub-stream starts. The canvas is refreshed only when
	 * CanvasUtils.canSelect allows it, but the listener's onUserJoined fires in both cases. The
	 * listener therefore learns of a user from video start, not from the engine's onUserJoined.
	 */
	private fun handleVideoStart(uid: Long) {
		if (CanvasUtils.canSelect(uid)) {
			releaseCanvas(uid)
			log("onVideoStart $uid show Video")
		} else {
			log("onVideoStart $uid not show")
		}
		callback?.onUserJoined(uid)
	}

	private fun releaseCanvas(uid: Long) {
		// Only delegates to CanvasUtils.updateCanvas. Start and stop paths both go through it.
		CanvasUtils.updateCanvas(uid)
	}

	/**
	 * Remote uids currently in the channel. Entries are added on join, removed on leave and all
	 * cleared on a successful local leave. The contains check in onUserJoined keeps each uid at
	 * most once.
	 */
	private val joinedUserIds = ArrayList<Long>()

	fun isUserJoined(uid: Long): Boolean {
		return joinedUserIds.contains(uid)
	}

	override fun onUserJoined(uid: Long) {
		// The overload without extra info delegates with null, so both engine variants share one
		// path.
		onUserJoined(uid, null)
	}

	override fun onUserJoined(uid: Long, info: NERtcUserJoinExtraInfo?) {
		log("onUserJoined uid=$uid")

		reportLog("onUserJoined", "uid=$uid ", 0, NeChannelManager.parseRoomIdAsLong())

		// Runs on every remote join. With live off, remote audio is muted through the manager.
		// With live on, all remote audio streams are subscribed, which overrides any earlier mute.
		if (!SwitcherValues.isLiveOn()) {
			NeChannelManager.muteRemoteAudio(true)
		} else {
			// 直播就直接sub
			NERtc.getInstance().subscribeAllRemoteAudioStreams(true)
		}
		// Guards against duplicates when the engine reports the same uid twice.
		if (!joinedUserIds.contains(uid)) {
			joinedUserIds.add(uid)
		}
	}

	override fun onUserLeave(uid: Long, reason: Int) {
		onUserLeave(uid, reason, null)
	}

	override fun onUserLeave(uid: Long, reason: Int, info: NERtcUserLeaveExtraInfo?) {
		log("onUserLeave uid=$uid reason=$reason")

		reportLog("onUserLeave", "uid=$uid  reason=$reason", 0, NeChannelManager.parseRoomIdAsLong())

		// The supplier entry is removed before the listener is notified, so the listener sees the
		// user's streams already gone.
		InteractSteamSupplier.removeUid(uid)
		callback?.onUserLeft(uid)
		joinedUserIds.remove(uid)
	}

	override fun onUserAudioMute(uid: Long, mute: Boolean) {
		log("onUserAudioMute $uid")
		reportLog("onUserAudioMute", "uid=" + uid + " isMute=" + mute, 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserAudioStart(uid: Long) {
		log("onUserAudioStart $uid")
		reportLog("onUserAudioStart", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserAudioStop(uid: Long) {
		log("onUserAudioStop $uid")
		reportLog("onUserAudioStop", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserSubStreamAudioMute(uid: Long, mute: Boolean) {

	}

	override fun onUserSubStreamAudioStart(uid: Long) {

	}

	override fun onUserSubStreamAudioStop(uid: Long) {

	}

	override fun onUserVideoMute(type: NERtcVideoStreamType?, uid: Long, mute: Boolean) {

	}

	override fun onUserVideoMute(uid: Long, mute: Boolean) {
		log("onUserVideoMute $uid")
		reportLog("onUserVideoMute", "uid=" + uid + " isMute=" + mute, 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserVideoProfileUpdate(uid: Long, profile: Int) {
		log("onUserVideoProfileUpdate $uid")
	}

	/**
	 * Same flow as main-stream start, but it marks the sub stream in the supplier.
	 */
	override fun onUserSubStreamVideoStart(uid: Long, maxProfile: Int) {
		log("onUserSubStreamVideoStart $uid")
		InteractSteamSupplier.setSubStart(uid)
		handleVideoStart(uid)
		reportLog("onUserSubStreamVideoStart", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onUserSubStreamVideoStop(uid: Long) {
		log("onUserSubStreamVideoStop $uid")
		InteractSteamSupplier.setSubStop(uid)
		releaseCanvas(uid)
		reportLog("onUserSubStreamVideoStop", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onRemoteAudioVolumeIndication(infos: Array<NERtcAudioVolumeInfo>?, count: Int) {
		// The count is recorded even when infos is null. Only the per-user posting below needs the
		// array.
		ActorVolumeDataSource.setDefaultVolume(count)
		if (infos != null) {
			val curTime = System.currentTimeMillis()
			// posts remote volumes at most once every 200 ms
			if (lastVolumeTime.get() + 200 < curTime) {
				lastVolumeTime.set(curTime)
				EventBusUtils.post(RemoteVolumeFlag(infos))
			}
		}

		//设置默认扬声器
		if (HeadPhoneUtils.isHeadsetConnected(audioManager)) {
			if (audioManager.isSpeakerphoneOn)
				audioManager.isSpeakerphoneOn = false
		} else {
			if (!audioManager.isSpeakerphoneOn && deviceType == 2)
				audioManager.isSpeakerphoneOn = true
		}
	}

	override fun onRemoteSubscribeFallbackToAudioOnly(uid: Long, isFallback: Boolean, type: NERtcVideoStreamType?) {
		log("onRemoteSubscribeFallbackToAudioOnly $uid $isFallback")
	}

	/**
	 * Starts at 0, so the first non-null remote volume batch is always posted.
	 */
	private val lastVolumeTime = AtomicLong(0)

	override fun onUserDataStart(uid: Long) {

	}

	override fun onUserDataStop(uid: Long) {

	}

	override fun onUserDataStateChanged(uid: Long) {

	}

	override fun onUserDataReceiveMessage(uid: Long, buffer: ByteBuffer?, size: Long) {

	}

	override fun onUserDataBufferedAmountChanged(uid: Long, amount: Long) {

	}

	override fun onAudioMixingStateChanged(event: Int) {
		log("onAudioMixingStateChanged $event")
		reportLog("onAudioMixingStateChanged", "event=$event", 0, NeChannelManager.parseRoomIdAsLong())
		//伴音相关
		val mixEventFlag = MixEventFlag(event)
		// Posts the flag only when MixEventFlag.isZero() holds. Other mixing states are only
		// logged and reported.
		if (mixEventFlag.isZero()) {
			EventBusUtils.post(mixEventFlag)
		}
	}

	override fun onAudioRecording(code: Int, msg: String?) {
		log("onAudioRecording $code")
	}

	override fun onMediaRelayStatesChange(state: Int, msg: String?) {
		log("onMediaRelayStatesChange $state")
	}

	override fun onMediaRelayReceiveEvent(state: Int, code: Int, msg: String?) {
		log("onMediaRelayReceiveEvent $state")
	}

	override fun onFirstAudioDataReceived(uid: Long) {
		log("onFirstAudioDataReceived $uid")
		reportLog("onFirstAudioDataReceived", "uid=$uid", 0, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onFirstAudioFrameDecoded(uid: Long) {
		log("onFirstAudioFrameDecoded $uid")
	}

	override fun onWarning(code: Int) {
		log("onWarning $code")
		// Warnings are only logged and reported, with the warning code as the report code.
		reportLog("onWarning", "", code, NeChannelManager.parseRoomIdAsLong())
	}

	override fun onError(code: Int) {
		log("onError $code")
		reportLog("onError", "", code, NeChannelManager.parseRoomIdAsLong())
		// Errors are also forwarded to the listener with the engine code unchanged.
		callback?.onError(code)
	}

	override fun onLastmileProbeResult(result: LastmileProbeResult?) {

	}

	override fun onLastmileQuality(quality: Int) {

	}

	override fun onAsrCaptionStateChanged(state: Int, code: Int, msg: String?) {
		log("onAsrCaptionStateChanged $msg")
	}

	override fun onAsrCaptionResult(results: Array<out NERtcAsrCaptionResult>?, resultCount: Int) {
		log("onAsrCaptionResult resultCount=$resultCount")
	}

	companion object {

		private fun log(msg: String) {
			// Prefixes each message with the class name so these lines can be filtered in
			// NeChannelManager's debug log.
			NeChannelManager.logDebug(" NeChannelCallback $msg")
		}

		/**
		 * Builds a NeLogBean under the "callback" category and queues it. The room id default is
		 * evaluated at each call, although every caller in this class passes it explicitly.
		 */
		private fun reportLog(tag: String, msg: String = "", code: Int = 0, rid: Long = NeChannelManager.parseRoomIdAsLong()) {
			val bean = NeLogBean(rid, "callback", tag, msg, code)
			NeLogReporter.enqueue(bean)
		}
	}
}
