/*
 * Listens for view-size updates from LiveViewSizePresenter and, after each one, brings dependent
 * widgets in line: the board layout, the barrage, the media controller and the landscape bottom
 * buttons. Whether video is the main view is read again from the presenter on every update.
 */
package com.drarotix.qun.activity.room.live.messenger

import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier

class ViewSizeMessenger(
    private val mViewSizePresenter: LiveViewSizePresenter,
    private val mBoardFragmentController: IBoardFragmentController,
    private val mBarrageUtil: LiveBarrageUtil,
    private val mLiveMediaController: LiveMediaController,
    private val mBottomButtonController: LandscapeBottomButtonController,
) : LiveViewSizePresenter.OnUpdateViewSizeListener {

    override fun onBeforeViewSizeUpdate() {

    }

    override fun onViewSizeUpdated() {
        mBoardFragmentController.refreshLayout()
        mBarrageUtil.raiseIfVisible()
        mLiveMediaController.setIsVideoTop(isVideoTop)
        // The video scale button is updated only in an active interact state, while setIsVideoTop
        // is applied every time.
        if (RoomInteractStateSupplier.isActiveState()) {
            mLiveMediaController.updateVideoScaleButton(isVideoTop)
        }
        // The bottom margin follows whether the presenter has full screen enabled.
        mBottomButtonController.setBottomMargin(mViewSizePresenter.isFullScreenEnabled())
    }

    private val isVideoTop: Boolean
        get() = mViewSizePresenter.canShowVideoAsMain()
}
