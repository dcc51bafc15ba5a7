/*
 * The top-left column adds an offset, and its reset clears that offset along with the base fields.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

class LeftTopColumnData : ColumnData() {
    var offset = 0

    override fun reset() {
        super.reset()
        offset = 0
    }
}
