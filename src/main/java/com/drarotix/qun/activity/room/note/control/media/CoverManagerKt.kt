/*
 * Builds the activity's fallback cover from IGetCoverImage, giving null when not implemented or
 * empty.
 */
package com.drarotix.qun.activity.room.note.control.media

import android.app.Activity
import com.drarotix.qun.domain.XImageData

fun Activity.findCoverImage():  XImageData? {
    return if(this is IGetCoverImage) {
        this.coverImageUrl()?.takeIf { it.isNotEmpty() }?.let { XImageData(it) }
    } else null
}
