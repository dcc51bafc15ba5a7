package com.drarotix.qun.activity.room.note.teacher2.model

import com.drarotix.qun.activity.room.point.data.PointId
import com.drarotix.qun.activity.room.point.data.PositionMs

/**
 * 实现 IDoublePoint 的类可以是多状态点，需要支持这些 状态
 */
interface IDoublePoint : PositionMs, PointId {

    /**
     * 获取删除状态
     *
     * @return true：状态为删除，false，状态不为删除
     */
    val isDeleted: Boolean
}
