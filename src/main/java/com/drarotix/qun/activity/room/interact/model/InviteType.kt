/*
 * A Parcelable data class carrying an invite's uid, interact type, student flag and invite uid,
 * with a default for each. Only interactType and the student flag have setters.
 */
package com.drarotix.qun.activity.room.interact.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InviteType(private var uid: String = "", private var interactType:Int = 0, private var isStudentInteract:Boolean = false, private var inviteUid: Long = 0L): Parcelable {
    fun getInteractType(): Int {
        return interactType
    }

    fun getUid(): String {
        return uid
    }

    fun setInteractType(interactType: Int) {
        this.interactType = interactType
    }

    /**
     * Setting a field changes the data-class hashCode, which matters if the instance is already a
     * map key.
     */
    fun setStudentInteract(studentInteract: Boolean) {
        this.isStudentInteract = studentInteract
    }

    fun getInviteUid(): Long = inviteUid
}
