/*
 * Groups the three interfaces of the compere bar's presenter-view split: the view setters, the
 * presenter's inputs, and the callbacks to the owning screen.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.res.Configuration
import org.json.JSONObject

class CompereStateBarContract {

    /**
     * The presenter fires these on compere changes, on choosing mode 10, and on RoomAction 101.
     */
    interface ICallback {
        fun setCompereState(compere: Boolean)
        fun onMicModeSelected()
        fun onInteractEnded()
    }

    interface IView {
        fun setVisibility(visibility: Boolean)

        fun setPresenter(presenter: IPresenter)

        fun setText(text: String)

        fun setBarState(loading: Boolean, loadingVisible: Boolean, holdMicVisible: Boolean)

        fun setHandUpState(state: Boolean)

        fun setHoldMicVisibility(state: Boolean)
    }

    interface IPresenter {
        fun setBarVisible(visibility: Boolean)
        /**
         * Returns whether the message was consumed; CompereBarPresenterImpl returns false for
         * every type.
         */
        fun handleMessage(jsonObject: JSONObject): Boolean
        fun refresh()
        fun onSwitchHandUpClick()
        fun onHoldMicClick()
        fun onConfigurationChanged(newConfig: Configuration)
    }
}
