/*
 * Process-wide holder for one explicit seek target that expires 1000 ms after being set;
 * InfoPreviewDelegate prefers it over a position search.
 */
package com.drarotix.qun.activity.room.note.control.media

import com.drarotix.qun.activity.room.model.Remark

object NoteTargetSupplier {

    private var lastSetTime = 0L

    private var target: Remark? = null
    private var targetFlag: Boolean = false
    fun clear() {
        lastSetTime = 0
        target = null
        targetFlag = false
    }

    fun getTarget(): Remark? {
        if (System.currentTimeMillis() > lastSetTime + 1000) {
            clear()
        }

        return target

    }

    fun setTarget(remark: Remark, flag: Boolean): Boolean {
        // A set within 1000 ms of the last one is refused: after a set at 0, a set at 999 returns
        // false.
        if(System.currentTimeMillis()<lastSetTime+1000) return false
        lastSetTime = System.currentTimeMillis()
        target = remark
        targetFlag = flag
        return true
    }

}
