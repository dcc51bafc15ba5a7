/*
 * Describes one table column by title, subtitle and width; reset restores the empty defaults so
 * the object can be reused.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

open class ColumnData {
    var title: String = ""
    var subtitle: String = ""
    var width = 0

    open fun reset() {
        width = 0
        subtitle = ""
        title = ""
    }
}
