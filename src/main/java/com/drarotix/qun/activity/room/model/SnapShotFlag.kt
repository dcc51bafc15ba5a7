/*
 * Value holder pairing a flag string with a file path and an optional in-memory bitmap; equality
 * and hashing use all three fields, so equal snapshots collapse in sets and map keys.
 */
package com.drarotix.qun.activity.room.model

import android.graphics.Bitmap
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class SnapShotFlag(
    val flag: String,
    val filePath: String,
    val bitmap: Bitmap? = null
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SnapShotFlag) return false
        // Two null bitmaps count as equal here.
        return !(flag != o.flag || filePath != o.filePath || bitmap != o.bitmap)
    }

    override fun hashCode(): Int {
        var result = flag.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SnapShotFlag(flag=$flag, filePath=$filePath, bmp=$bitmap)"
    }
}
