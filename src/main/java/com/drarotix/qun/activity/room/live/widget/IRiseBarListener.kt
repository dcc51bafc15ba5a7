/*
 * Callbacks from LiveRiseBar for a back tap and the auto-hide timeout.
 */
package com.drarotix.qun.activity.room.live.widget

interface IRiseBarListener {
    fun onBack()
    fun onTimeout()
}
