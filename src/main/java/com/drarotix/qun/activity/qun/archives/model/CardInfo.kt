/*
 * Parcelable mobile and email pair; both default to empty strings.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardInfo(
    var mobile: String? = "",
    var email: String? = ""
) : Parcelable
