/*
 * Parcelable wrapper around one nullable text content.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FillInBlankInfo(
    val content: String?
) : Parcelable
