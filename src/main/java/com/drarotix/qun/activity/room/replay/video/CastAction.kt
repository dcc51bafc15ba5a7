/*
 * Immutable value holding one flag for whether casting is on.
 */
package com.drarotix.qun.activity.room.replay.video

data class CastAction(val isCast: Boolean)
