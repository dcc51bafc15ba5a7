package com.drarotix.qun.activity.room.point.data

/**
 * 暂停点定义
 */
interface IPauseAction : PositionMs, PointId, IsSamePoint {
    /** 暂停点的倒计时时长 */
    val countDownSecond: Long
    /** 暂停点的显示内容 */
    val pauseContent: String?
}
