/*
 * An NERtc video view that binds itself to the local video or to one remote user's main or sub
 * stream, and keeps that binding current. setupLocalCanvas and setupRemoteCanvas record the user
 * id. setupRemoteStream makes the SDK call and caches the stream kind that succeeded. While
 * attached, the view receives SteamChanged events on the main thread, rebinds when the uid
 * matches, and forwards the event to an optional listener. Detaching clears the image, releases
 * the view, and resets the id, the stream cache and the index.
 */
package com.drarotix.qun.activity.room.interact.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.TextureVideoViewOutlineProvider
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySurfaceViewRenderer(context: Context, attrs: AttributeSet) :
    NERtcVideoView(context, attrs) {
    var index: Int = -1
    private var userId: Long = 0
    /**
     * null means no remote stream is bound yet, so the first setupRemoteStream call always reaches
     * the SDK.
     */
    private var isMainStream: Boolean? = null
    private var sharingScreenListener: OnSharingScreenListener? = null

    /**
     * Returns 0 without calling the SDK when the cached kind equals the request. A
     * NullPointerException from the SDK becomes -3001. The cache is updated only on 0, so a failed
     * kind is tried again on the next call.
     */
    private fun setupRemoteStream(mainSteam: Boolean): Int {
        if (isMainStream == mainSteam) {
            log("changeRemoteCanvas return == mainSteam=${mainSteam} isMain=${isMainStream} ")
            return 0
        }
        var result: Int
        try {
            result = if (mainSteam) {
                NERtcEx.getInstance().setupRemoteVideoCanvas(this, userId)
            } else {
                NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(this, userId)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            result = -3001
        }
        if (result == 0)
            isMainStream = mainSteam
        log("changeRemoteCanvas r=${result} mainSteam=${mainSteam} isMain=${isMainStream} ")
        return result
    }

    private fun logIndex() {
        if (ActorVideoDataSource.checkMismatch(index, userId)) {
            log("index=$index userId=$userId")
        }
    }

    private fun log(message: String) {
        // View.toString has the form Name{hash flags ...}, so splitting on '{' keeps the hash and
        // flags, which tell instances apart in the log.
        logDebug(message + " uid=" + userId + " {" + toString().split("{")[1])
    }

    fun setRectangleOutline() {
        log("setRectangleOutLine")
        outlineProvider = TextureVideoViewOutlineProvider(false, -1f)
        clipToOutline = true
    }

    fun setupLocalCanvas(): Int {
        userId = OnlineData.uid
        logIndex()
        val result = NERtcEx.getInstance().setupLocalVideoCanvas(this)
        log("setupLocalVideoCanvas result=${result} ")
        return result
    }

    fun setupRemoteCanvas(gid: Long): Int {
        // A different user clears the old picture and resets the stream cache, so the next setup
        // reaches the SDK even if the stream kind matches the previous user's.
        if (userId != gid) {
            clearImage()
            userId = gid
            isMainStream = null
        }
        logIndex()
        log("setupRemoteVideoCanvas gid=$gid index=$index")
        // Non-positive ids return -1001 before any SDK call, after userId has already been
        // updated.
        if (gid <= 0) {
            return -1001
        }
        var result =
            setupRemoteStream(!InteractSteamSupplier.isSubStreaming(gid))
        return result
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
        log("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sharingScreenListener = null
        EventBusUtils.unregister(this)
        clearImage()
        release()
        userId = 0
        isMainStream = null
        index = -1
        log("onDetachedFromWindow")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SteamChanged) {
        if (flag.uid == userId) {
            log("onEvent " + flag)
            // The local user's view keeps its local canvas and is not rebound, but the listener
            // still receives the change.
            if (userId != OnlineData.uid)
                setupRemoteStream(flag.mainSteam)
            sharingScreenListener?.onSharingChanged(flag)
        }
    }

    fun setOnSharingScreenListener(listener: OnSharingScreenListener?) {
        sharingScreenListener = listener
    }

    fun setRadiusOutLine(radius: Float = DensityUtil.dip2px(context, defaultRadius.toFloat()).toFloat()) {
        log("setRadiusOutLine $radius")
        outlineProvider = TextureVideoViewOutlineProvider(true, radius)
        clipToOutline = true

    }

    interface OnSharingScreenListener {
        fun onSharingChanged(steamChanged: SteamChanged)
    }

    data class SteamChanged(val uid: Long, val mainSteam: Boolean) {
        override fun toString(): String {
            return "SteamChanged(uid=$uid, isMainSteam=$mainSteam)"
        }
    }

    companion object {
        private const val defaultRadius = 8

        fun logDebug(text: String) {
            if (!AppLife.getLogEnabled()) return
            Log.d("NeSurface", text)
            SdLogUtils.writeLog("NeSurface", "\r\n $text");
        }
    }

}
