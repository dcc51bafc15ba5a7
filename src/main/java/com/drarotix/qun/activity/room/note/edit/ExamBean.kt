/*
 * Parcelable pair of an exam id and its text.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExamBean(val id: Long, val text: String) : Parcelable
