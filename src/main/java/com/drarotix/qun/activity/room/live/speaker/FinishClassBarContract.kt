/*
 * Groups the interfaces of the finish-class bar: the view it draws, the presenter that handles
 * pause, resume, finish, orientation and back, and the callback told when a class is finished or
 * paused.
 */
package com.drarotix.qun.activity.room.live.speaker

class FinishClassBarContract {
    interface IView {
        /**
         * FinishClassBarPresenterImpl passes the elapsed class time here in whole seconds.
         */
        fun setElapsedTime(showPause: Long)
        fun setPaused(paused: Boolean)
        fun showLiveState()
        fun setFinishButtonEnable(enable: Boolean)
        fun setPresenter(presenter: IPresenter)
        fun setVisibility(showPause: Boolean)
    }

    interface IPresenter {
        fun isClassLongEnough(): Boolean
        fun onOrientationChanged(isLandscape: Boolean)
        fun pauseClass()
        fun finishClass()
        fun resumeClass()
        fun onBack(): Boolean
    }

    interface ICallback {
        fun onFinishClass()
        fun onPauseClass()
    }


}
