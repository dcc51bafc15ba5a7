/*
 * Holds fifteen boolean permission flags for a group member and carries them across a Parcel.
 * writeToParcel stores each flag as one byte, 1 or 0. The Parcel constructor reads them back in
 * exactly the same sequence. A flag that is added, removed or moved must therefore change both
 * lists together.
 */
package com.drarotix.qun.datadefine

import android.os.Parcel
import android.os.Parcelable

/**
 * 群成员权限
 */
class QunMemberPermission : Parcelable {

    /**
     * A new instance allows only viewing; every other flag starts false.
     */
    var canView = true
    var canPost = false
    var canReply = false
    var canDelete = false
    var canEdit = false
    var canPin = false
    var canKick = false
    var canInvite = false
    var canApprove = false
    var canAdmin = false
    var canNotify = false
    var canExport = false
    var canBan = false
    var canMute = false
    var canSetRole = false

    constructor()

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fifteen bytes, and any nonzero byte becomes true. canView is the eleventh byte both
     * here and in writeToParcel, not the first as in the field list.
     */
    constructor(`in`: Parcel) : this() {
        canPost = `in`.readByte().toInt() != 0
        canReply = `in`.readByte().toInt() != 0
        canDelete = `in`.readByte().toInt() != 0
        canEdit = `in`.readByte().toInt() != 0
        canPin = `in`.readByte().toInt() != 0
        canKick = `in`.readByte().toInt() != 0
        canInvite = `in`.readByte().toInt() != 0
        canApprove = `in`.readByte().toInt() != 0
        canAdmin = `in`.readByte().toInt() != 0
        canNotify = `in`.readByte().toInt() != 0
        canView = `in`.readByte().toInt() != 0
        canExport = `in`.readByte().toInt() != 0
        canBan = `in`.readByte().toInt() != 0
        canMute = `in`.readByte().toInt() != 0
        canSetRole = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (canPost) 1 else 0).toByte())
        dest.writeByte((if (canReply) 1 else 0).toByte())
        dest.writeByte((if (canDelete) 1 else 0).toByte())
        dest.writeByte((if (canEdit) 1 else 0).toByte())
        dest.writeByte((if (canPin) 1 else 0).toByte())
        dest.writeByte((if (canKick) 1 else 0).toByte())
        dest.writeByte((if (canInvite) 1 else 0).toByte())
        dest.writeByte((if (canApprove) 1 else 0).toByte())
        dest.writeByte((if (canAdmin) 1 else 0).toByte())
        dest.writeByte((if (canNotify) 1 else 0).toByte())
        dest.writeByte((if (canView) 1 else 0).toByte())
        dest.writeByte((if (canExport) 1 else 0).toByte())
        dest.writeByte((if (canBan) 1 else 0).toByte())
        dest.writeByte((if (canMute) 1 else 0).toByte())
        dest.writeByte((if (canSetRole) 1 else 0).toByte())
    }

    /**
     * Named CREATOR so Android can find it when unmarshalling; newArray returns an array of nulls
     * to be filled.
     */
    companion object CREATOR : Parcelable.Creator<QunMemberPermission> {
        override fun createFromParcel(parcel: Parcel): QunMemberPermission {
            return QunMemberPermission(parcel)
        }

        override fun newArray(size: Int): Array<QunMemberPermission?> {
            return arrayOfNulls(size)
        }
    }
}
