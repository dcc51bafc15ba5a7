/*
 * Defines the repair screen's display states and the presenter actions it forwards; a view
 * receives its presenter through setPresenter.
 */
package com.drarotix.qun.activity.room.repair

class RepairContract {
    interface IView {
        fun setPresenter(presenter: IPresenter)
        fun showRepairing()
        fun showFinished()
        fun showLeaving()
        fun showFailed()
        fun hideAll()
    }

    interface IPresenter {
        fun run()
        fun openChat()
        fun canLeave(): Boolean
        fun onFailed()
        fun onSucceed()
    }
}
