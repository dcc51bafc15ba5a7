/*
 * Packs the four ids into one Parcelable value, whose parcel reading and writing Parcelize
 * generates from the constructor properties.
 */
package com.drarotix.qun.activity.evaluation.report

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class StudentBundle constructor(
    val qid: Long,
    val schemeId: String,
    val subjectId: String,
    val uid: Long
) : Parcelable
