/*
 * Parcelable pair of an id and text, so it can travel in a Bundle.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExamEditBean(val id: Long,val text:String): Parcelable
