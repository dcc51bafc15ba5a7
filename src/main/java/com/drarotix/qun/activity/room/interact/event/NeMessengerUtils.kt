/*
 * Builds the JSON with name and mode that is attached to a channel join and broadcast as SEI, and
 * refreshes the live controls for the connecting state. Broadcasts run on one lazily created named
 * thread, so they happen one after another off the caller's thread.
 */
package com.drarotix.qun.activity.room.interact.event

import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.CacheMyAccountInfo
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object NeMessengerUtils {
    private val executorLazy by lazy { createExecutor() }

    private fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor(NameThreadFactory("NeMessengerUtils"))
    }

    private fun getExecutor(): ExecutorService {
        return executorLazy
    }

    private fun logMessage(msg: String) {
        NeChannelManager.logDebug("\"" + " NeUtils." + msg)
    }

    fun updateLiveControls(callback: Any?) {
        // Does nothing unless the callback implements LiveExtensionEnvironment.ICallback. The
        // sound button's visibility changes only when we are the main speaker.
        if (callback is LiveExtensionEnvironment.ICallback) {
            if (ActorVideoDataSource.isMainSpeakerSelf()) {
                (callback as? LiveExtensionEnvironment.ICallback)?.liveMediaController
                    ?.openSoundVisible = ActorVideoDataSource.hasMoreThanOne()
            }
            (callback as? LiveExtensionEnvironment.ICallback)?.liveMediaController
                ?.stateBarController?.updateConnectingView()
            (callback as? LiveExtensionEnvironment.ICallback)?.bottomButtonController
                ?.refreshConnectingView()
        }
    }

    fun broadcastVideoModeAsync(mode: Int) {
        // Queued on the single-thread executor, so a broadcast's sleeps never block the caller,
        // and back-to-back broadcasts run one after another.
        getExecutor().execute {
            broadcastVideoMode(mode)
        }
    }

    private fun broadcastVideoMode(mode: Int) {
        val maxRetry = 4
        val name = CacheMyAccountInfo.getShortDisplayName2(Xnw.getInstance(), OnlineData.getUid())
        val jsonStr = buildSeiJson(mode, name)
        // The index runs 1, 2 and 3, so the message is sent three times on both the main and sub
        // streams, with 500 ms pauses, about 1.5 s in all.
        for (index in 1 until maxRetry) {
            val r1 = NERtcEx.getInstance().sendSEIMsg(
                jsonStr,
                NERtcVideoStreamType.kNERtcVideoStreamTypeMain
            )
            logMessage("boardcastVideoMode r=${r1} Main")
            val r2 = NERtcEx.getInstance().sendSEIMsg(
                jsonStr,
                NERtcVideoStreamType.kNERtcVideoStreamTypeSub
            )
            logMessage("boardcastVideoMode r=${r2} Sub")
            Thread.sleep(500L)
        }
    }

    private fun buildSeiJson(mode: Int, name: String): String {
        // The name is inserted as a quoted, escaped JSON string. head_pic carries the mode.
        return "{\"head_pic\":${mode}, \"name\":${JSONObject.quote(name)}}"
    }

    /**
     * The join's custom info uses the same layout as the SEI payload. For example, audio mode with
     * the name "abc" gives {"head_pic":1, "name":"abc"}, and video mode puts 0 in head_pic.
     */
    fun buildJoinOptions(audio: Boolean): NERtcJoinChannelOptions {
        val name =
            CacheMyAccountInfo.getShortDisplayName2(Xnw.getInstance(), OnlineData.getUid())
        val payload = buildSeiJson(if (audio) 1 else 0, name)
        return NERtcJoinChannelOptions().apply {
            customInfo = payload
        }
    }
}
