/*
 * Turns switcher-bar toggles for mic, camera, sound, board and video into changes across the live
 * room's views and helpers. The board and video share one media container, and one of them is
 * placed on top through setBoardOnTop or setVideoOnTop, which keep the size presenter, barrage
 * target and float windows in step. The visibility of the board and video views is read back as
 * state, so each toggle chooses its layout from what is currently shown before telling the
 * presenters the new open flag.
 */
package com.drarotix.qun.activity.room.live.messenger

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.ToastUtil

class SwitcherBarMessenger(
        private val activity: BaseActivity,
        private var mBoardView: View,
        private var mVideoView: View,
        private val flMediaController: View,
        private val liveMediaController: LiveMediaController,
        private var mViewSizePresenter: LiveViewSizePresenter,
        private var mBoardFragmentManager: IBoardFragmentController,
        private var mBarrageUtil: LiveBarrageUtil,
        private val interactPresenter: LiveRoomContract.IInteractPresenter,
): SwitcherContract.ICallBack{

    override fun onBack() {
        activity.onBackPressed()
    }

    override fun setMicEnabled(open: Boolean) {
        SwitcherValues.setShown(open)
        MicUtils.switchMic(open)
        liveMediaController.setOpenMic(open)
    }

    override fun onCameraToggle(open: Boolean) {
        interactPresenter.setSwitchValue(open)
        liveMediaController.setCameraOpen(open)
        liveMediaController.cameraTurnVisible = open
        liveMediaController.showControls()
    }

    /**
     * Opening shows the board and puts it on top only when no video is visible. Closing rearranges
     * only when the board was on top, and hides the whole container if the video is gone too.
     * isBoardTop is read before setOpenBoard below, so it still reflects the layout from before
     * this toggle.
     */
    override fun onBoardToggle(open: Boolean) {
        logMessage("openBoard $open")
        if (open) {
            flMediaController.visibility = View.VISIBLE
            mBoardView.visibility = View.VISIBLE
            if (mVideoView.visibility != View.VISIBLE) {
                setBoardOnTop()
            } else {
                setVideoOnTop()
            }
        } else {
            mBoardView.visibility = View.GONE
            if (mViewSizePresenter.isBoardTop()) {
                if (mVideoView.visibility != View.VISIBLE) {
                    flMediaController.visibility = View.GONE
                } else {
                    setVideoOnTop()
                }
            }
        }
        mViewSizePresenter.setOpenBoard(open)
        liveMediaController.setOpenBoard(open)
    }

    override fun onSoundToggle(open: Boolean) {
        if (CastStateLiveData.isCasting() && !open) {// 投屏时不能关闭声音
            ToastUtil.showToastById(R.string.cast_tip_sound)
        } else {
            // Passes the inverted flag. For open = true, setChannelSound gets false, stores true
            // as the live value and, in an active interact state, calls muteRemoteAudio(false).
            setChannelSound(!open)
            liveMediaController.setOpenSound(open)
        }

    }

    override fun onMoreToggle(open: Boolean) {
        logMessage("openVideo $open")
        if (open) {
            setVideoVisible(true)
            flMediaController.visibility = View.VISIBLE
            if (isBoardGone) {
                setVideoOnTop()
            } else {
                setBoardOnTop()
            }
        } else {
            // While casting, hiding the video is refused with a toast, and the video view stays
            // visible.
            if (CastStateLiveData.isCasting()) {
                ToastUtil.showToastById(R.string.cast_tip_video)
            } else {
                setVideoVisible(false)
                // The layout changes only when the video was on top: if the board is also gone,
                // the container is hidden; otherwise the board takes the top slot.
                if (!mViewSizePresenter.isBoardTop()) {
                    if (isBoardGone) {
                        flMediaController.visibility = View.GONE
                    } else {
                        setBoardOnTop()
                    }
                }
            }

        }
        mViewSizePresenter.setOpenVideo(open)
        liveMediaController.setOpenVideo(open)
    }

    /**
     * Mirror of setVideoOnTop: the barrage follows the top view, and the float window moves from
     * the interact presenter to the board fragment manager.
     */
    private fun setBoardOnTop() {
        logMessage("setBoardTop ")
        mViewSizePresenter.setBoardTop()
        mBarrageUtil.setView(mBoardView)
        interactPresenter.setFloatVisible(false)
        mBoardFragmentManager.setFloatVisible(true)
        liveMediaController.setBoardControlShown(true)
    }

    private fun setChannelSound(open: Boolean) {
        SwitcherValues.setLiveValue(!open)
        // Remote audio is touched only during an active interact state; the live value is stored
        // either way.
        if (RoomInteractStateSupplier.isActiveState()) {
            NeChannelManager.muteRemoteAudio(open)
        }
    }

    private fun setVideoVisible(visible: Boolean) {
        logMessage(" mVideoView setVisibility $visible")
        mVideoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setVideoOnTop() {
        logMessage("setVideoTop")
        mViewSizePresenter.setVideoTop()
        mBarrageUtil.setView(mVideoView)
        interactPresenter.setFloatVisible(true)
        mBoardFragmentManager.setFloatVisible(false)
        liveMediaController.setBoardControlShown(false)
    }

    private fun logMessage(message: String) {
        activity.log2sd(" SwitcherBarMessenger $message ")
    }

    /**
     * Only GONE counts as hidden; an INVISIBLE board is treated as shown.
     */
    private val isBoardGone: Boolean
        get() = mBoardView.visibility == View.GONE

    override fun onStopScreenShare() {
        super.onStopScreenShare()
    }

}
