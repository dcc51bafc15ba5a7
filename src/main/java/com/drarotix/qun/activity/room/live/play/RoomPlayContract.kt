package com.drarotix.qun.activity.room.live.play

import android.content.res.Configuration

import com.drarotix.qun.activity.live.live.IVideoControl

/**
 * Groups the view, presenter and callback interfaces for room playback.
 */
class RoomPlayContract {
    interface IView {
        fun refreshSize()
        fun setVisibility(visibility: Int)
    }

    interface IPresenter : IVideoControl {

        fun setVideoOpen(open: Boolean)
        fun onStop()

        fun onDestroy()

        fun onBack(): Boolean

        fun onConfigurationChanged(newConfig: Configuration)

        fun release()

        fun setMuted(mute: Boolean)

        val view: IView

        fun takeSnapShot(flag: Any)

        /** Clears the previous snapshot. */
        fun resetSnapShot()

        /** A teacher plays at once; a student plays by the live status. */
        fun startPlayByRole()

        /** Starts again when enable is set and the player needs it (e.g. after the network came back). */
        fun restartIfNeeded(enable: Boolean)

        fun needRestart(): Boolean

        fun showPlay()

        /** Lays the player out as the top (floating) view or not. */
        fun applyPlayState(top: Boolean)
    }

    interface ICallback {
        fun onVideoOpened()
        /**
         * top tells the callback whether to restore the controller views when video closes.
         */
        fun onVideoClosed(top: Boolean)
    }
}
