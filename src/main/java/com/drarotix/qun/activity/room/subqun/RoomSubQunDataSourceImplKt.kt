/*
 * Both extensions return the data source when the activity implements IGetRoomSubQunDataSource,
 * and null otherwise. fromFragment also returns null when the fragment has no activity.
 */
package com.drarotix.qun.activity.room.subqun

import android.app.Activity
import com.drarotix.qun.activity.base.BaseFragment

fun Activity.fromActivity(): RoomSubQunDataSourceImpl? {
    return if (this is IGetRoomSubQunDataSource) {
        return getDataSource()
    } else {
        null
    }
}

fun BaseFragment.fromFragment(): RoomSubQunDataSourceImpl? {
    val activity = this.activity ?: return null
    return if (activity is IGetRoomSubQunDataSource) {
        return activity.getDataSource()
    } else {
        null
    }
}
