/*
 * Pairs the countdown view with its presenter; the presenter extends IRiseBarListener so the view
 * can hand it to its rise bar as the listener.
 */
package com.drarotix.qun.activity.room.live.controller.countdown

import com.drarotix.qun.activity.room.live.widget.IRiseBarListener

class CountDownContract {

    interface IView {
        fun setPresenter(p: IPresenter)
        fun showMasterControls()
        fun showWaitingCover()
        fun showCountdownText(text: String)
        fun hideWaitingView()
    }

    interface IPresenter : IRiseBarListener {
        fun onCountdownStart()
    }
}
