/*
 * Receives interaction engine callbacks for VideoMajorFragment and applies them to the shared
 * ActorVideoDataSource, the fragment's canvases, the mic list and the host. Remote joins and
 * leaves toggle the fragment canvas for that uid, post sticky RoomUser events, notify the opener
 * and refresh the live controls. Video mode changes update rotation. Errors either finish the
 * activity or show a toast.
 */
package com.drarotix.qun.activity.room.live.speaker.major.messenger

import android.widget.Toast
import com.drarotix.qun.InteractErrorInfo
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.live.controller.LiveInteractMicListController
import com.drarotix.qun.activity.live.live.model.NeActorRotate
import com.drarotix.qun.activity.live.live.presenter.PushVideoHelper
import com.drarotix.qun.activity.room.interact.ICanvasControl
import com.drarotix.qun.activity.room.interact.event.NeInteractContract
import com.drarotix.qun.activity.room.interact.event.NeMessengerUtils
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.live.speaker.major.VideoMajorFragment
import com.drarotix.qun.activity.room.live.speaker.major.VideoRoomOpener
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 接收互动回调的类
 */
class NeMessenger(
    private val fragment: VideoMajorFragment,
    private val callback: ICallback,
    private val pushVideoHelper: PushVideoHelper,
    private val mLiveInteractMicListController: LiveInteractMicListController,
    private val opener: VideoRoomOpener
) : NeInteractContract.ICallback {

    override fun onUserJoined(uid: Long) {
        // Joins are ignored while the fragment is detached, or while it is paused and the current
        // activity is an ICanvasControl, or when the uid is the local user.
        if (!fragment.isAdded) return

        if (!fragment.isResumed && Xnw.getInstance().getActivity() is ICanvasControl) return
        if (isLocalUser(uid)) return

        val data = ActorVideoDataSource
        // An actor already in the data source needs only a control refresh.
        if (data.containsUid(uid)) {
            refreshInteractState()
            return
        }

        val lastSize = data.getSize()
        fragment.stopCanvasForUid(uid)

        // A list change is detected by comparing the data source size before and after
        // stopCanvasForUid; only then are the opener and the RoomUser event notified.
        if (lastSize != data.getSize()) {
            opener.onUserListChanged()
            EventBusUtils.postSticky(RoomUser(true, uid.toString()))
        }
        callback.onInteractStateChanged(false)
        refreshInteractState()
    }

    override fun onAudioVideoStatus(uid: String?, audioStatus: Int, videoStatus: Int, videoMode: Int) {
        val data = ActorVideoDataSource
        val displaySetting = pushVideoHelper
        // Nothing is done when both the stored video mode and the full-screen flag already match.
        if (data.getVideoMode() == videoMode && data.isEnabled() == displaySetting.isFullScreenLive()) return

        logDebug("on... to rotate=$videoMode , isFull=${displaySetting.isFullScreenLive()}")
        data.setVideoMode(videoMode)
        data.setEnabled(displaySetting.isFullScreenLive())
        pushVideoHelper.updateRotation()

        EventBusUtils.post(NeActorRotate(uid!!, videoMode))
        mLiveInteractMicListController.resume()
    }

    override fun onUserLeft(uid: Long) {
        // The local user leaving clears the room's interaction state.
        if (isLocalUser(uid)) {
            RoomInteractStateSupplier.clearState()
        }

        fragment.startCanvasForUid(uid)
        mLiveInteractMicListController.refreshActors(uid)

        // If the main actor leaves, the local uid becomes the actor through the host callback; any
        // other departure only refreshes the opener's user list.
        if (uid == ActorVideoDataSource.getMainId()) {
            callback.onActorChanged(OnlineData.getUid())
        } else {
            opener.onUserListChanged()
        }

        EventBusUtils.postSticky(RoomUser(false, uid.toString()))
        callback.onInteractStateChanged(false)
        refreshInteractState()
    }

    override fun onSnapshotResult(success: Boolean, url: String?) {

    }

    override fun onError(err: Int) {
        val format = fragment.getString(R.string.str_interact_room_error)
        val text = String.format(format, err.toString())
        // Codes 30000 through 60000 are fatal: for example, err=30000 finishes the activity and
        // posts InteractErrorInfo, while err=60001 only shows a long toast. If the activity is
        // already finishing, a fatal code produces nothing.
        if (ERR_RANGE_MIN <= err && err < ERR_RANGE_MAX) {
            fragment.getActivity()?.takeIf { !it.isFinishing }?.apply {
                finish()
                EventBusUtils.post(InteractErrorInfo(text))
            }
        } else {
            ToastUtil.showToastWithDuration(text, Toast.LENGTH_LONG)
        }
    }

    private fun isLocalUser(uid: Long): Boolean {
        return uid == OnlineData.getUid()
    }

    private fun refreshInteractState() {
        val activity = fragment.activity
        NeMessengerUtils.updateLiveControls(activity)
    }

    private fun logDebug(msg: String) {
        fragment.log2sd(msg)
    }

    /** 外部界面变更 */
    interface ICallback {
        /**
         * Called with the uid that should become the main actor.
         */
        fun onActorChanged(uid: Long)
        fun onInteractStateChanged(isLive: Boolean)
    }

    companion object {
        /**
         * Exclusive upper bound of the fatal error range.
         */
        private const val ERR_RANGE_MAX = 60001
        /**
         * Inclusive lower bound of the fatal error range.
         */
        private const val ERR_RANGE_MIN = 30000
    }
}
