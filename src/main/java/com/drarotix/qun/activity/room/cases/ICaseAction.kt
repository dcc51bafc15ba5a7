/*
 * Implemented by screens that can seek case media; extension functions use it as a marker.
 */
package com.drarotix.qun.activity.room.cases

interface ICaseAction {
    fun seekTo(position: Long): Boolean
}
