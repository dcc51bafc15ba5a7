/*
 * A parcelable pair of a string key and a string value.
 */
package com.drarotix.qun.activity.homework.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiParams(
        val key:String,
        val value:String
):Parcelable
