/*
 * Parcelable id and name pair; Keep protects it from shrinking.
 */
package com.drarotix.qun.activity.live.link

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LinkQunBean(
        val id: Long,
        val name: String
) : Parcelable
