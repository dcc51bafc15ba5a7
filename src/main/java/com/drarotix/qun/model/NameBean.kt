/*
 * Parcelable id and name pair; @Keep keeps the class through code shrinking.
 */
package com.drarotix.qun.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NameBean(
    var id: Long = 0,
    var name: String = ""
): Parcelable
