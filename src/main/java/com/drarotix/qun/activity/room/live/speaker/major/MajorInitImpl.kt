/*
 * Prepares the major speaker's room when it opens. It shows the repair dialog when the intent asks
 * for a reset, asks for a nickname if the user has none, and chooses whether the live-state view
 * shows. initMediaState restores the camera, mic and sound switches from a SwitcherCache kept per
 * user and chapter, and it pushes them into SwitcherValues, the media controller and the listener.
 * saveSwitcherState writes the same values back to that cache.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.NickNameDialog
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.live.ViewerResetter
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DisplayNameUtil

class MajorInitImpl(
    private val activity: BaseActivity,
    private val model: EnterClassModel
) {
    fun checkRepairState(finishBarPresenter: FinishClassBarContract.IPresenter) {
        // When a reset is requested, the repair dialog is shown and a living class is resumed; the
        // nickname check runs either way.
        if (ViewerResetter.isResetRequested(activity.intent)) {
            RepairContinueDialogFragment.newInstance(model)
                .show(activity.supportFragmentManager, "repair")
            if (model.isLiving()) {
                finishBarPresenter.resumeClass()
            }
        }
        ensureNickName()
    }

    private fun ensureNickName() {
        // Only an empty nick triggers the prompt.
        if ("" == model.userBean.nick) {
            showNickNameDialog()
        }
    }

    private fun showNickNameDialog() {
        val dlg = NickNameDialog.newInstance(model.qunId)
        // newInstance may return null, and the null-checked calls then skip the prompt entirely.
        dlg?.setOnSuccessListener { nickName -> applyNickName(this, nickName) }
        dlg?.show(activity.supportFragmentManager, "")
    }

    /**
     * The new nickname is stored on the model, and the icon is redrawn from a short display name
     * built from nickname, nick and account.
     */
    private fun applyNickName(impl: MajorInitImpl, nickName: String) {
        impl.model.userBean.setNickname(nickName)
        MyIconManager.updateIcon(
            impl.activity,
            DisplayNameUtil.getShortDisplayName(
                null,
                impl.model.userBean.nickname,
                impl.model.userBean.nick,
                impl.model.userBean.account
            )
        )
    }

    fun updateRoomView(roomView: ILiveRoomView) {
        // Live state shows when there are no handouts, the main video is used, or no lesson is
        // running; e.g. 2 handouts, no main video and in lesson gives false.
        roomView.showLiveState(
            RoomBoardSupplier.getHandoutCount() <= 0 || model.isMainVideo() || !model.isInLesson()
        )
    }

    fun initMediaState(mLiveMediaController: LiveMediaController, listener: SwitcherContract.ICallBack) {
        // The cache key is the user id plus chapter id, so each user keeps separate switch
        // settings per chapter.
        val cache = SwitcherCache(OnlineData.getUid(), model.chapterId).also { it.load(activity) }
        // The camera maps to isShown, the mic to isEnabled and playback to the live value, and
        // saveSwitcherState uses the same mapping in reverse.
        SwitcherValues.setShown(cache.cameraEnabled)
        SwitcherValues.setEnabled(cache.micEnabled)
        SwitcherValues.setLiveValue(cache.playbackEnabled)
        mLiveMediaController.apply {
            cameraTurnVisible = SwitcherValues.isShown
            setCameraOpen(SwitcherValues.isShown)
            setOpenMic(SwitcherValues.isEnabled)
            setOpenSound(SwitcherValues.isLiveOn())
            // frontEnabled was saved from isUsingCamera(); when it was false but isUsingCamera()
            // now returns true, switchCamera2 is called.
            if (!cache.frontEnabled && NeChannelManager.isUsingCamera()) {
                NeChannelManager.switchCamera2()
            }
            // Only the camera-open and mic toggles stay visible; the board, video, star and sound
            // toggles are hidden.
            cameraOpenVisible = true
            micVisible = true
            openBoardVisible = false
            openVideoVisible = false
            starVisible = false
            openSoundVisible = false
        }
        // The listener hears only about switches that start off, so its state matches the
        // controller; switches left on produce no callback.
        if (!SwitcherValues.isLiveOn()) {
            listener.onSoundToggle(false)
        }
        if (!SwitcherValues.isShown) {
            listener.onCameraToggle(false)
        }
        if (!SwitcherValues.isEnabled) {
            listener.setMicEnabled(false)
        }
    }

    fun saveSwitcherState() {
        // A fresh cache object is filled with the current switch values and then saved.
        SwitcherCache(OnlineData.getUid(), model.chapterId).apply {
            micEnabled = SwitcherValues.isEnabled
            cameraEnabled = SwitcherValues.isShown
            frontEnabled = NeChannelManager.isUsingCamera()
            playbackEnabled = SwitcherValues.isLiveOn()
        }.save(activity)
    }

}
