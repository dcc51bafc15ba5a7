/*
 * Receives top-bar controller events and routes them. The back, mic, settings, camera, board,
 * sound, more and screen-share events go unchanged to the switcher callback, while the rest are
 * handled here against the activity, content layout and media controller. Closing everything is
 * reported to the rise-bar listener as a timeout, and chat and star requests are only logged.
 */
package com.drarotix.qun.activity.room.live.messenger

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.controller.LiveControllerListener
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.ToastUtil

class TopBarMessenger(
    private val activity: BaseActivity,
    private val liveContentLayout: LiveContentLayout,
    private val liveMediaController: LiveMediaController,
    private val switchListener: SwitcherContract.ICallBack,
    private val riseBarListener: IRiseBarListener,
    private val interactPresenter: LiveRoomContract.IInteractPresenter
) : LiveControllerListener {
    override fun onBack() {
        // Back is forwarded rather than handled here, so the switcher callback decides what it
        // does.
        switchListener.onBack()
    }

    override fun setMicEnabled(open: Boolean) {
        switchListener.setMicEnabled(open)
    }

    override fun onOpenSettings() {
        switchListener.onOpenSettings()
    }

    override fun onCameraToggle(open: Boolean) {
        switchListener.onCameraToggle(open)
    }

    override fun onBoardToggle(open: Boolean) {
        switchListener.onBoardToggle(open)
    }

    override fun onSoundToggle(open: Boolean) {
        switchListener.onSoundToggle(open)
    }

    override fun onMoreToggle(open: Boolean) {
        switchListener.onMoreToggle(open)
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {

    }

    override fun onCloseAll() {
        riseBarListener.onTimeout()
    }

    override fun onReconnect() {
        // The reconnect toast is skipped once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            ToastUtil.showToastById(R.string.net_status_tip)
        }
    }

    override fun onShowChat() {
        activity.log2sd(" TopBarMessenger: speaker NOT add note")
    }

    override fun onStar() {
        activity.log2sd(" TopBarMessenger: speaker NOT showMyStar")
    }

    override fun onRefresh() {
        // The interact presenter is reset before the media controller refreshes its capture.
        interactPresenter.reset()
        liveMediaController.refreshCapture()
    }

    override fun onSwitch() {
        // Outside landscape, the switch event has no effect.
        if (ScreenSupplier.getScreenParam().isLandscape) {
            liveContentLayout.refresh()
        }
    }

    override fun onStopScreenShare() {
        switchListener.onStopScreenShare()
    }

}
