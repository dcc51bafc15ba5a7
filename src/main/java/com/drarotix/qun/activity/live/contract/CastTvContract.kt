package com.drarotix.qun.activity.live.contract

import org.json.JSONObject

/**
 * Casting a lesson to a TV: the cast buttons of a media controller, and the cast state of a live
 * room.
 */
interface CastTvContract {

    /** The cast and quit-cast buttons of a media controller. */
    interface IControllerCastView {
        fun setPresenter(presenter: IControllerCastPresenter)
        fun setCastButtonVisible(visible: Boolean)
        fun setQuitButtonVisible(visible: Boolean)
    }

    /** Plays the controller's video on the connected TV. */
    interface IControllerCastPresenter {
        /** The position on the TV, in milliseconds within the whole video list. */
        var currentPosition: Long
        fun onSeekTo(seekToPosition: Long)
        fun onPlayPauseClick()
        fun onCastClick()
        fun onStopCastClick()
        fun release()
        /** Returns true when the back press was consumed. */
        fun onBackPressed(): Boolean
        fun updateCastViews()
    }

    /** The live room as the cast presenter drives it. */
    interface ICastView {
        fun onSwitchTop(videoTop: Boolean)
        fun setEnableCast(enable: Boolean)
        fun onResumePlay()
        fun onPausePlay()
    }

    /** The cast state of a live room. */
    interface ICastPresenter {
        fun onInteractMessage(message: JSONObject)
        fun refreshCastState()
        /** Returns true when the back press was consumed. */
        fun onBack(): Boolean
    }
}
