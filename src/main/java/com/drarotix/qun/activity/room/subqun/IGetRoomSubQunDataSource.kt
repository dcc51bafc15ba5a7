/*
 * Implemented by an activity to expose its RoomSubQunDataSourceImpl to extension lookups.
 */
package com.drarotix.qun.activity.room.subqun

interface IGetRoomSubQunDataSource {
    fun getDataSource(): RoomSubQunDataSourceImpl
}
