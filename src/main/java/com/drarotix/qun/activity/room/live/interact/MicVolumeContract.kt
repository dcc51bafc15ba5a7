/*
 * Defines the presenter and view contract for a mic volume control; attachPresenter and
 * onStyleChanged have empty default bodies.
 */
package com.drarotix.qun.activity.room.live.interact

class MicVolumeContract {
    interface IPresenter {
        fun refresh()
    }

    interface IView {
        fun attachPresenter(presenter: IPresenter) {

        }

        fun setStyle(style: Boolean)

        fun onStyleChanged(style: Boolean) {

        }

        fun setVolume(volume: Int)

        fun setMicOn(on: Boolean)

        fun setMicButtonVisibility(visible: Boolean)
    }
}
