/*
 * Holds an id, 0 until set, behind explicit getId/setId accessors, plus a nullable name.
 */
package com.drarotix.qun.activity.room.note.teacher2.model

class OftenData {
    @JvmName("getId")
    fun getId(): Long {
        return id
    }
    @JvmName("setId")
    fun setId(id: Long) {
        this.id = id
    }
    private var id: Long = 0
    var name: String? = null
}
