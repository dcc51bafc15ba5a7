/*
 * Declares a single bind taking a row index, a nullable PositionMs item and a nullable
 * EnterClassModel.
 */
package com.drarotix.qun.activity.room.note.holder

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.point.data.PositionMs

interface IDoubleNoteHolderView {

    fun bind(index: Int, positionMs: PositionMs?, source: EnterClassModel?)
}
