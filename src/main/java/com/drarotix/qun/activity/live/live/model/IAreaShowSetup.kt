/*
 * Declares one Boolean query that implementers answer about area visibility.
 */
package com.drarotix.qun.activity.live.live.model

interface IAreaShowSetup {
    // 是否显示了区域
    fun isAreaShowing(): Boolean
}
