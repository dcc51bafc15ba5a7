package com.drarotix.qun.activity.room.point.data

/**
 * 数据源
 */
interface PausePointsDataSource {
    /**
     * 返回一个 [IPauseAction]
     *
     * 如果没找到，则返回null
     */
    fun getPauseAction(position: Long): IPauseAction?
}
