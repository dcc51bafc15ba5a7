/*
 * Turns interactive-room engine callbacks into UI and data updates: joins and leaves start or stop
 * screen sharing on the fragment, update ActorVideoDataSource through it, post RoomUser events and
 * refresh the live controls. Video status changes update the stored rotation and full-screen flag,
 * then notify through NeActorRotate and resume the mic list. Errors either close the activity or
 * show a toast. Rotation handling needs setPushVideoHelper to have been called first.
 */
package com.drarotix.qun.activity.room.interact.event

import android.util.Log
import com.drarotix.qun.InteractErrorInfo
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.InteractSnapShot
import com.drarotix.qun.activity.live.live.LiveInteractFragment
import com.drarotix.qun.activity.live.live.controller.LiveInteractMicListController
import com.drarotix.qun.activity.live.live.model.NeActorRotate
import com.drarotix.qun.activity.live.live.presenter.PushVideoHelper
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class InteractMessenger(
        private val fragment: LiveInteractFragment,
        private var mLiveInteractMicListController: LiveInteractMicListController,
        private var mSnapshot: InteractSnapShot) : NeInteractContract.ICallback {

    /**
     * Stays null until setPushVideoHelper is called, and while null onAudioVideoStatus does
     * nothing.
     */
    private var pushVideoHelper: PushVideoHelper? = null
    /**
     * Null when the fragment has no activity, and isHost then returns false.
     */
    private fun getLiveModel(): IGetLiveModel? = fragment.activity as IGetLiveModel?

    private fun isHost(uid: Long): Boolean {
        getLiveModel()?.getModel()?.host?.let {
            if (uid == it.uid) return true
        }
        return false;
    }

    private fun refreshUserList() {
        NeMessengerUtils.updateLiveControls(fragment.activity)
    }

    override fun onSnapshotResult(success: Boolean, flag: String?) {
        mSnapshot.onSnapShotResult(success, flag)
    }

    override fun onUserJoined(uid: Long) {
        if (fragment.isFinishedOrDetached()) return
        if (ActorVideoDataSource.containsUid(uid)) { // 仅刷新用户列表数据
            refreshUserList()
        } else {
            // A new uid equal to the local login uid is ignored.
            if (uid == OnlineData.getLoginUid()) return
            // The host is rendered, but no RoomUser event is posted and the user list is not
            // refreshed.
            if (isHost(uid)) {
                fragment.startShareMyScreen(uid)
                log("onUserJoined is host ${fragment.getMainRenderer()}")
                return
            }
            // Comparing sizes before and after startShareMyScreen shows whether the data source
            // grew, and only then is a join event posted; for example, 3 before and 3 after posts
            // nothing.
            val oldSize = ActorVideoDataSource.getSize() // last
            fragment.startShareMyScreen(uid)
            val newSize = ActorVideoDataSource.getSize() // new
            if (oldSize != newSize) EventBusUtils.post(RoomUser(true, uid.toString()))
            refreshUserList()
        }
    }

    override fun onAudioVideoStatus(account: String?, width: Int, height: Int, rotate: Int) {
        pushVideoHelper?.let {
            // Acts only when the rotation or the full-screen flag differs from the stored values,
            // so repeated callbacks with the same values are ignored.
            if (ActorVideoDataSource.getVideoMode() != rotate || ActorVideoDataSource.isEnabled() != it.isFullScreenLive()) {
                log("on... to rotate=${rotate} , isFull=${it.isFullScreenLive()}")
                // The stored values are updated first, so the next identical callback fails the
                // check above.
                ActorVideoDataSource.setVideoMode(rotate)
                ActorVideoDataSource.setEnabled(it.isFullScreenLive())
                it.updateRotation()
                EventBusUtils.post(NeActorRotate(account!!, rotate))
                mLiveInteractMicListController.resume()
            }
        }
    }

    override fun onUserLeft(uid: Long) {
        // The local user leaving also stops the fragment, then the same per-user cleanup still
        // runs.
        if (uid == OnlineData.getLoginUid()) fragment.stop()
        fragment.stopShareMyScreen(uid)
        mLiveInteractMicListController.refreshActors(uid)
        EventBusUtils.post(RoomUser(false, uid.toString()))
        refreshUserList()
    }

    fun setPushVideoHelper(pushVideoHelper: PushVideoHelper?) {
        this.pushVideoHelper = pushVideoHelper
    }

    override fun onError(code: Int) {
        val sTips = fragment.getString(R.string.str_interact_room_error)
        // The resource string is a format pattern filled with the code as text, for example
        // "40001".
        val info = String.format(sTips, code.toString())
        // errors in this range close the room instead of showing a toast
        if (code in 30000..60000) {
            fragment.activity?.let {
                // The isFinishing check means that, of several errors in range, only the first
                // finishes the activity and posts InteractErrorInfo.
                if (!it.isFinishing) {
                    it.finish()
                    EventBusUtils.post(InteractErrorInfo(info))
                }
            }
        } else {
            // The range is inclusive: 60000 closes the room, while 60001 or 29999 only shows this
            // toast.
            ToastUtil.show(info, 1)
        }
    }

    companion object {
        private fun log(s: String) {
            Log.d("InteractMessenger", s)
        }
    }
}
