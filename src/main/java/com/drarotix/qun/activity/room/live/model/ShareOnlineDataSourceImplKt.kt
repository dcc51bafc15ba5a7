/*
 * Returns the shared online data source when the activity, or a fragment's host activity,
 * implements IGetRoomOnlineDataSource, otherwise null.
 */
package com.drarotix.qun.activity.room.live.model

import android.app.Activity

import com.drarotix.qun.activity.base.BaseFragment

fun Activity.findShareOnlineDataSource(): ShareOnlineDataSourceImpl? {
    return (this as? IGetRoomOnlineDataSource)?.getShareOnlineDataSource()
}

fun BaseFragment.findShareOnlineDataSource(): ShareOnlineDataSourceImpl? {
    return this.activity?.findShareOnlineDataSource()
}
