/*
 * Callback pair fired when the repair layout is shown or hidden.
 */
package com.drarotix.qun.activity.room.live

interface OnRepairLayoutVisibilityListener {
    fun show()
    fun hide()
}
