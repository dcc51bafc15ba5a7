/*
 * Gives access to a segment data source, or null when unavailable.
 */
package com.drarotix.qun.activity.room.point.data

/**
 *
 * 本地数据源接口
 */
interface IGetPointsLiveData {
    fun getSegmentDataSource(): com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl?
}
