/*
 * Moves the shown network state between two views, the separate network bar and the content
 * layout. Network changes and rotations both end in paired calls to showBar and
 * updateNetworkState, and in every pair one of the two views is passed false as its first
 * argument.
 */
package com.drarotix.qun.activity.room.replay

import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.widget.networkbar.INetWorkBar

class NetworkBarPresenterImpl(
    private val layoutContent: LearnContentLayout,
    private val iNetWorkBar: INetWorkBar
) {

    fun onNetworkStateChanged(available: Boolean) {
        // An available network moves the state to the bar only if the content layout was showing
        // it; a lost network moves it back to the content only if the bar was shown.
        if (available) {
            switchToNetworkBar()
        } else {
            switchToContent()
        }
    }

    private fun switchToNetworkBar() {
        if (layoutContent.isNetworkBarShowing()) {
            layoutContent.updateNetworkState(false, true)

            iNetWorkBar.showBar(true, true)
        }
    }

    private fun switchToContent() {
        if (iNetWorkBar.isBarShown()) {
            iNetWorkBar.showBar(false, false)

            layoutContent.updateNetworkState(true, false)
        }
    }

    /**
     * forNetworkBar picks which view receives isShown; the other always receives false.
     */
    fun setLayoutVisibility(forNetworkBar: Boolean, isShown: Boolean) {
        if (forNetworkBar) {
            iNetWorkBar.showBar(isShown, true)
            layoutContent.updateNetworkState(false, false)
        } else {
            layoutContent.updateNetworkState(isShown, false)
            iNetWorkBar.showBar(false, false)
        }
    }

    /**
     * On rotation the shown network state moves to the view of the new orientation (the bar in
     * landscape, the content's state in portrait).
     */
    fun onScreenChanged(landscape: Boolean) {
        // The state counts as shown if either view showed it before the rotation.
        setLayoutVisibility(landscape, iNetWorkBar.isBarShown() || layoutContent.isNetworkBarShowing())
    }
}
