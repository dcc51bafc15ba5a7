/*
 * Event carrying an int extra; hasExtra treats zero as no extra.
 */
package com.drarotix.qun.activity.live.eventbus

data class NetStateBad(val extra: Int){
    fun hasExtra(): Boolean {
        return extra != 0
    }

    companion object
}
