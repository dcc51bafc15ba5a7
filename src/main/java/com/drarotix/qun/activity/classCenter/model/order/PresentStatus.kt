/*
 * Integer codes compared with isHandsel; isPresent checks only PRESENTING.
 */
package com.drarotix.qun.activity.classCenter.model.order

/**
 * 课程赠送标识
 */
class PresentStatus {
    companion object {
        const val UNKNOWN = 0 // 未知
        const val PRESENTING = 1 // 是
        const val FINISHED = 2 // 已过期
    }
}
