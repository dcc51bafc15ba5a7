package com.drarotix.qun.activity.live.controller

import android.view.View

/**
 * The no-network warning of the course group: shown while the network is down.
 */
class WarnController(private val warnView: View?) {

    fun updateVisibility(isConnected: Boolean) {
        warnView?.visibility = if (isConnected) View.GONE else View.VISIBLE
    }
}
