/*
 * Holds one handout record that Gson fills from snake_case JSON keys and that can be passed
 * between Android components as a Parcelable; numeric fields missing from the JSON default to -1.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandoutBean(
        @SerializedName("chapter_id")val chapter_id: Long = -1,
        @SerializedName("course_id")val course_id: Long = -1,
        @SerializedName("id")val id: Long = -1,
        @SerializedName("name")val name: String = "",
        @SerializedName("is_using")val isUsing: Int = -1
) : Parcelable
