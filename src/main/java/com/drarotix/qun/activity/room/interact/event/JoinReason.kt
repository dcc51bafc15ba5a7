/*
 * Pairs a join-request reason type with the uid it concerns.
 */
package com.drarotix.qun.activity.room.interact.event

/**
 * 互动加入请求原因
 */
data class JoinReason(val type: Int, val uid: Long) {
    companion object
}
