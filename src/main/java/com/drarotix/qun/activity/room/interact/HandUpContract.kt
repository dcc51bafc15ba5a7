/*
 * Defines the hand-up button contract: three layout styles, a presenter driven by clicks and room
 * messages, a view that only shows state, and a success callback.
 */
package com.drarotix.qun.activity.room.interact

import androidx.annotation.IntDef
import org.json.JSONObject

class HandUpContract {
    companion object {
        const val STYLE_HALFLINK = 1
        const val STYLE_FULL = 2
        const val STYLE_VIDEO = 3
    }

    /**
     * Source retention, so the annotation is checked at build time only, limiting setHandUpStyle
     * to the three constants.
     */
    @IntDef(HandUpContract.STYLE_HALFLINK, HandUpContract.STYLE_FULL, HandUpContract.STYLE_VIDEO)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style

    interface IPresenter {
        fun refreshState()
        fun onHandUpClick()
        fun hideView()
        fun handleMessage(data: JSONObject)
    }

    interface ICallback {
        fun onHandUpSuccess()
    }

    interface IView {
        fun bringToFront()
        fun setHandUpStyle(@Style style: Int)
        fun setVisible(visible: Boolean)
        fun setEnable(enable: Boolean)
    }
}
