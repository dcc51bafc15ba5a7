/*
 * Wraps a StateBar view and forwards show, hide and refresh requests to the presenter that
 * iGetInstance returns at each call, doing nothing when that is null.
 */
package com.drarotix.qun.activity.room.live.interact

import com.drarotix.qun.activity.room.interact.isInStateBarContainer
import com.drarotix.qun.activity.room.interact.view.StateBar
import com.drarotix.qun.activity.room.interact.view.StateBarContract

class StateBarController(
    val stateBar: StateBar,
    private val iGetInstance: StateBarContract.IGetInstance
) {
    fun bringBarToFront() {
        stateBar.bringToFront()
    }

    /**
     * Hides the bar only if a presenter exists, the presenter is not interactive, and the bar is
     * not inside the state-bar container; otherwise visibility is left as it is.
     */
    fun restoreVisibility() {
        iGetInstance.getStateBarPresenter()?.also {
            if (it.isInteractive()
                || stateBar.isInStateBarContainer()
            ) {
                return@also
            }
            // Fetches the presenter again rather than reusing it, so a null at this point skips
            // the hide.
            iGetInstance.getStateBarPresenter()?.showBar(false)
        }
    }

    fun showBar() {
        iGetInstance.getStateBarPresenter()?.showBar(true)
    }

    fun refreshState() {
        iGetInstance.getStateBarPresenter()?.refresh()
    }
}
