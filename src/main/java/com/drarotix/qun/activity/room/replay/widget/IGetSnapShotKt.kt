/*
 * Passes a snapshot flag to the activity only when it implements IGetSnapShot; otherwise it does
 * nothing.
 */
@file:JvmName("IGetSnapShotKt")

package com.drarotix.qun.activity.room.replay.widget

import android.app.Activity

fun Activity.dispatchSnapShot(flag: Any) {
    (this as? IGetSnapShot)?.handleSnapShot(flag)
}
