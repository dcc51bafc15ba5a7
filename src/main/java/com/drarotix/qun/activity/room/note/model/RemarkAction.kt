/*
 * Pairs a Remark with an integer action code, which is checked against 2.
 */
package com.drarotix.qun.activity.room.note.model

import com.drarotix.qun.activity.room.model.Remark

data class RemarkAction(private val action: Int, val remark: Remark) {
    val isActionTwo: Boolean get() = action == 2
}
