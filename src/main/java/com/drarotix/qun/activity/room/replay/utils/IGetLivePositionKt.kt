/*
 * Returns the activity's live-position provider when it implements IGetLivePosition, otherwise
 * null.
 */
package com.drarotix.qun.activity.room.replay.utils

import android.app.Activity

fun Activity.findLivePosition(): ILivePosition? {
    return if (this is IGetLivePosition) this.getLivePositionProvider() else null
}
