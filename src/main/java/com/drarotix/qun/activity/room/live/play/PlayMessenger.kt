/*
 * Switches the room's views when the video opens or closes. Opening hides the switcher, moves the
 * state bar to its parent and shows the media controller, plus the live state when the board is
 * hidden. Closing with keep set either restores the switcher layout or hides the live state. Both
 * paths report the result to liveMediaController.
 */
package com.drarotix.qun.activity.room.live.play

import android.view.View

import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.room.interact.StateBarDispatcher
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier

class PlayMessenger(
        private val roomView: ILiveRoomView,
        private val boardView: View,
        private val switcherControllerView: View,
        private val flMediaController: View,
        private var stateBarDispatcher: StateBarDispatcher?,
        private var liveMediaController: LiveMediaController
) : RoomPlayContract.ICallback {


    /**
     * Only GONE counts as hidden; an INVISIBLE board counts as shown.
     */
    private fun isBoardHidden(): Boolean {
        return boardView.visibility == View.GONE
    }

    override fun onVideoOpened() {
        switcherControllerView.visibility = View.GONE
        stateBarDispatcher?.moveToParent()
        flMediaController.visibility = View.VISIBLE

        if (isBoardHidden()) {
            roomView.showLiveState(true)
        }
        liveMediaController.setOpenVideo(true)
    }

    override fun onVideoClosed(keep: Boolean) {
        if (keep) {
            // The layout changes only while the live is started or paused; otherwise only the
            // media controller hears of the close.
            if (LiveStatusSupplier.isStartedOrPaused()) {
                if (isBoardHidden()) {
                    switcherControllerView.visibility = View.VISIBLE
                    stateBarDispatcher?.moveToContainer()
                    flMediaController.visibility = View.GONE
                } else {
                    roomView.showLiveState(false)
                }
            }
        }
        liveMediaController.setOpenVideo(false)
    }
}
