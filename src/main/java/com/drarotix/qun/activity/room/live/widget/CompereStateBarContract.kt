/*
 * Groups the compere bar's three interfaces: the presenter drives the view, the view receives its
 * presenter through setPresenter, and ICallback tells the host about compere changes and the start
 * of an interaction.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.res.Configuration
import org.json.JSONObject

class CompereStateBarContract {
    interface IView {
        fun setPresenter(presenter: IPresenter)
        fun setText(text: String)
        /**
         * @param isLoading:是否显示加载动画
         * @param canHoldMic:是否显示加载图标
         * @param showHoldMic:是否显示连麦按钮
         */
        fun setLoadingState(isLoading: Boolean, canHoldMic: Boolean, showHoldMic: Boolean)
        fun setHandupStyle(handUp: Boolean)
        fun setVisibility(visible: Boolean)
        fun setHoldMicVisibility(show: Boolean)

    }

    interface IPresenter {
        fun handleJsonMessage(jsonObject: JSONObject): Boolean
        fun requestMic()
        /**
         * In the implementation, false forces the bar hidden whatever the room state.
         */
        fun updateVisibility(showRight: Boolean)
        fun toggleHandup()
        fun refreshBar()
        fun onConfigurationChanged(newConfig: Configuration)
    }

    interface ICallback {
        fun onInteractStarted()
        fun onCompereChanged(isCompere: Boolean)
    }
}
