/*
 * Pairs a video area view, which shows video, an avatar or nothing, with a presenter that decides
 * which to show.
 */
package com.drarotix.qun.activity.room.interact.view

class ActorListVideoContract {

    interface IView {
        fun showVideo()
        fun hideVideo()
        fun showAvatar()

        fun setPresenter(presenter: IPresenter)
    }

    interface IPresenter {
        fun attachView(view: IView)
        fun updateVideo(prefered: Boolean)
        fun showVideo()
        fun hideVideo()
        fun switchToAvatar()

        fun onStop()
    }
}
