/*
 * Immutable value holding one flag for whether to hide.
 */
package com.drarotix.qun.activity.room.replay.video

data class HideAction(val isHide: Boolean)
