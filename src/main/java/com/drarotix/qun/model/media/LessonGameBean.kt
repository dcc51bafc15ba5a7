/*
 * Parcelable pair of a lesson game's url and name, both empty by default.
 */
package com.drarotix.qun.model.media

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class LessonGameBean(
    var url: String = "",
    var name: String = "",
) : Parcelable
