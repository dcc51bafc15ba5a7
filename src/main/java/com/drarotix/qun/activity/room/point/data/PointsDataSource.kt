package com.drarotix.qun.activity.room.point.data

import com.drarotix.qun.activity.room.model.Remark

/**
 *
 * 本地数据源接口
 */
interface PointsDataSource : JumpPointsDataSource, FinishPointDataSource, PausePointsDataSource {

    /** 注册一个回调 */
    fun registerCallback(callback: PointsDataSourceCallback)

    /** 查找备注 */
    fun findRemark(position: Long): Remark?

    /** 重置数据源 */
    fun reset()

    /** 资源释放 */
    fun release()
}
