/*
 * Declares resetting page views and setting a reversed state, flagged manual or not.
 */
package com.drarotix.qun.activity.room.live.speaker

interface IReversePageViewControl {
    fun resetPageView()

    fun setReversedState(reversedState: Boolean, isManual: Boolean)
}
