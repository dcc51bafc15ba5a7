/*
 * Receives a user's snapshot bitmap, which may be null, together with its position.
 */
package com.drarotix.qun.activity.room.interact

import android.graphics.Bitmap

interface ISnapshotCallback {
    fun onSnapshot(userId: Long, position: Int, bitmap: Bitmap?)
}
