/*
 * Lets an implementer hand out its PointsDataSource, or null.
 */
package com.drarotix.qun.activity.room.point.data

internal interface IGetPointsDataSource {
    fun getPointsDataSource(): PointsDataSource?
}
