/*
 * True when the bar's parent has the fl_state_bar id; a detached bar gives false.
 */
@file:JvmName("StateBarDispatcherKt")

package com.drarotix.qun.activity.room.interact

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.view.StateBar

fun StateBar.isInStateBarContainer(): Boolean {
    return (parent as View?)?.id == R.id.fl_state_bar
}
