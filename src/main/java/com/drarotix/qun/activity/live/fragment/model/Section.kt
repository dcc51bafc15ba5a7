/*
 * Parcelable id, name and price record; its defaults let it be created with no arguments.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Section(
    var id: Int = 0,
    var name: String = "",
    var price: String = ""
) : Parcelable
