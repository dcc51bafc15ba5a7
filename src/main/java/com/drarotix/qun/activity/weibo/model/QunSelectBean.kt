/*
 * A Parcelable id and content pair, with read-only aliases for both.
 */
package com.drarotix.qun.activity.weibo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QunSelectBean(
       val id: Long,
       var content: String) : Parcelable {
    val contentText get() = content
    val beanId get() = id
}
