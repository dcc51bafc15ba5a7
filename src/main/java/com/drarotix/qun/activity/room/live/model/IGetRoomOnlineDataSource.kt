/*
 * Lets an implementer hand out its ShareOnlineDataSourceImpl through one getter.
 */
package com.drarotix.qun.activity.room.live.model

interface IGetRoomOnlineDataSource {

    fun getShareOnlineDataSource(): ShareOnlineDataSourceImpl
}
