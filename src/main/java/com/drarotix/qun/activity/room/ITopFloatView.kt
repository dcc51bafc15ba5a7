/*
 * Contract for a floating view whose visibility the room toggles.
 */
package com.drarotix.qun.activity.room

import com.drarotix.qun.activity.live.widget.SmallWindowController

interface ITopFloatView {
    fun setFloatVisible(visible: Boolean)
    fun setListener(listener: SmallWindowController.Listener) {}
}
