/*
 * Parcelable carrier of uid, qid, role and permission for archive screens; the numeric fields
 * default to -1.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable
import com.drarotix.qun.datadefine.QunPermission
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArchivesBundle(
    val uid: Long = -1,
    val qid: Long = -1,
    val role: Int = -1,
    val permission: QunPermission = QunPermission()
) : Parcelable
