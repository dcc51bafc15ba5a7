/*
 * Groups the start-lesson bar's callback, view and presenter interfaces. A presenter passes itself
 * to each view through setPresenter when the view is added.
 */
package com.drarotix.qun.activity.room.live.speaker

class StartLessonBarContract {
    interface ICallback {
        fun onStartLesson()
        fun onPrepareLesson()
    }

    interface IView {
        fun setPresenter(presenter: IPresenter)
        fun setText(text: String)
        fun setVisibility(visible: Boolean)
    }

    interface IPresenter {
        fun startLesson()
        fun updateLayout(landscape: Boolean)
        fun openSpeedTest()
        fun release()
    }
}
