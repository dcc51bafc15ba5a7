/*
 * Declares the view and presenter sides of a video display with on, off and placeholder states;
 * ICallback declares no methods.
 */
package com.drarotix.qun.activity.room.interact

class ActorListVideoContract {

    interface ICallback

    interface IView {
        fun showVideoOn()
        fun showVideoOff()
        fun showPlaceholder()
        fun setPresenter(presenter: IPresenter)
    }

    interface IPresenter {
        fun start()
        fun attachView(view: IView)
        fun detachView()
        fun setVideoEnabled(enable: Boolean)
        fun onStop()
    }

}
