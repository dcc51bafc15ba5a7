/*
 * Parcelable value of a case's id, name, teacher and class; its private properties are visible
 * only through equality, toString and parceling.
 */
package com.drarotix.qun.activity.room.cases

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassCaseBean(
    private val id: Long,
    private val name: String,
    private val teacherName: String,
    private val className: String,
) : Parcelable {
}
