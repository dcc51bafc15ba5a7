/*
 * Declares view, presenter and finish-callback interfaces for a hand-up control, along with an
 * empty companion object and a Style annotation kept only in source.
 */
package com.drarotix.qun.activity.room.interact.view

import org.json.JSONObject

class HandUpContract {

    companion object {}

    @Retention(AnnotationRetention.SOURCE)
    annotation class Style

    interface ICallback {
        fun onHandUpFinished()
    }

    interface IView {
        fun setShown(show: Boolean)
        fun setHandUpCount(count: Int)
        fun setEnable(enable: Boolean)
        fun hideHandUp()
    }

    interface IPresenter {
        fun refresh()
        fun handleMessage(json: JSONObject?)
        fun onHandUpClick()
        fun cancelHandUp()
    }

}
