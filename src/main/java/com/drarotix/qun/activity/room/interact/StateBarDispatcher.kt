/*
 * Moves the hand-up state bar between its place in the media controller layout and a frame inside
 * the switcher, and back again. Construction records the bar's original parent and layout params,
 * so it must happen while the bar still sits in that parent. Each move checks the current parent
 * first, so repeated calls do nothing.
 */
package com.drarotix.qun.activity.room.interact

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.room.interact.view.StateBar
import com.drarotix.qun.activity.room.live.widget.SwitcherControllerView

class StateBarDispatcher(
    switcher: SwitcherControllerView,
    controller: LiveMediaController
) {

    private val stateBar: StateBar = controller.findViewById(R.id.hand_up_bar)!!
    private val originalParent: ViewGroup = stateBar.parent as ViewGroup
    private val originalLayoutParams: ViewGroup.LayoutParams? = stateBar.layoutParams
    private val stateBarContainer: FrameLayout = switcher.findViewById(R.id.fl_state_bar)!!
    private val containerLayoutParams: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

    fun moveToParent() {
        // A view can have only one parent, so it is removed before being added elsewhere. The
        // original params restore its first layout, and the container is hidden once it is empty.
        if (stateBar.parent == stateBarContainer) {
            stateBarContainer.removeView(stateBar)
            stateBarContainer.visibility = View.GONE
            originalParent.addView(stateBar, originalLayoutParams)
        }
    }

    fun moveToContainer() {
        if (stateBar.parent == originalParent) {
            originalParent.removeView(stateBar)
            stateBarContainer.addView(stateBar, containerLayoutParams)
            stateBarContainer.visibility = View.VISIBLE
        }
    }
}
