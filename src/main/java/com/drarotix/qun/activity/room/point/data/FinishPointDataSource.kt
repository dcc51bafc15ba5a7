/*
 * Exposes the current finish point, or null when there is none.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 数据源
 */
interface FinishPointDataSource {

    val finishAction: FinishAction?
}
