package com.drarotix.qun.activity.room.report.score.analyse.entity

/**
 * One data row of the analysis table: its cells, left to right.
 */
class RowData {
    @JvmField
    val columns: ArrayList<ColumnData> = ArrayList()
}
