/*
 * Parcelable holder for a qun id, a scheme id and a subject id, so the three can travel together
 * in an Intent or Bundle.
 */
package com.drarotix.qun.activity.evaluation.report

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassBundle(
    val qid: Long,
    val schemeId:String,
    val subjectId:String) : Parcelable
