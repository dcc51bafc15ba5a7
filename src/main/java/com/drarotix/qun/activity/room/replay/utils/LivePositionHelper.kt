/*
 * Wraps a list of nullable items, given at construction and kept private.
 */
package com.drarotix.qun.activity.room.replay.utils

class LivePositionHelper(
    private val mVideoList: List<Any?>
)
