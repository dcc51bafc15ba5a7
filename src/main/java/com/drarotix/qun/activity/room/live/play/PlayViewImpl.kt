/*
 * Implements the play view contract by passing size refreshes to the presenter and visibility
 * values straight to the video view.
 */
package com.drarotix.qun.activity.room.live.play

import android.view.View

import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter

class PlayViewImpl(
        private val mVideoView: View,
        private val mViewSizePresenter: LiveViewSizePresenter
) : RoomPlayContract.IView {


    override fun refreshSize() {
        mViewSizePresenter.refreshViewSize()
    }

    override fun setVisibility(visibility: Int) {
        mVideoView.visibility = visibility
    }
}
