package com.drarotix.qun.activity.room.live.beforelesson

import android.widget.TextView

class BeforeLessonContract {
    interface IView {
        fun setStartButtonEnabled(check: Boolean)
        fun setHandoutVisible(show: Boolean)
        fun setCountVisible(show: Boolean)
        fun setLoadingVisible(visible: Boolean)
        fun setStartVisible(visible: Boolean)
    }


    interface IModel

    interface IPresenter {
        /**
         * The countdown TextView is passed with the view, so the presenter gets it directly.
         */
        fun attachView(view : IView, tvCountDown : TextView)
        fun refreshStatus()
        fun startPolling()
        fun stopPolling()
    }
}
