package com.drarotix.qun.activity.room.note.edit.presenter

import com.drarotix.qun.activity.room.model.Remark

/**
 * The jump of a note being edited: the id of the point it jumps to ([endId], 0 for none) and that
 * point's time ([endMs], -1 for none). The jump picker reports them as start and end.
 */
class EditJump(var endId: Long, var endMs: Long, val remarkId: Long) {

    /** The lesson's points the jump picker offers as targets. */
    val candidateList = ArrayList<Remark>()

    var jumpStart: Long
        get() = endId
        set(value) {
            endId = value
        }

    var jumpEnd: Long
        get() = endMs
        set(value) {
            endMs = value
        }
}
