/*
 * Parcelable guardian entry with a relation and a mobile number, each defaulting to empty.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Guardian(
    var relation: String? = "",
    var mobile: String? = ""
) : Parcelable
