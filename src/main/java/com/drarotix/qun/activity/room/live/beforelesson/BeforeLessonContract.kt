/*
 * Groups the view, model and presenter interfaces. attach hands the presenter an IView and a
 * TextView, and start, openSpeedTest and onSubmit trigger its actions. The view only receives
 * visibility and enabled flags.
 */
package com.drarotix.qun.activity.room.live.beforelesson

import android.widget.TextView

class BeforeLessonContract {
    interface IView {
        fun setStartEnabled(enabled: Boolean)
        fun setHandVisible(visible: Boolean)
        fun setPrimaryVisible(visible: Boolean)
        fun setSpeakerVisible(visible: Boolean)
        fun setStartVisible(visible: Boolean)
    }


    interface IModel

    interface IPresenter {
        fun attach(view : IView, contentTxt : TextView)
        fun start()
        fun openSpeedTest()
        fun onSubmit()
    }
}
