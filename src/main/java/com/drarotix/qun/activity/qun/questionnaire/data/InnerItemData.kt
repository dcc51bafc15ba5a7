/*
 * Parcelable pair of an optional title and a selected flag.
 */
package com.drarotix.qun.activity.qun.questionnaire.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InnerItemData(@JvmField var title: String? = null, @JvmField var isSelected: Boolean = false) : Parcelable
