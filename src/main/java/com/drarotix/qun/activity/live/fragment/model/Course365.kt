/*
 * Groups the pricing, pop-up and virtual-course fields nested inside Course as a Parcelable. Its
 * snake_case names match the JSON keys directly, without annotations.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class Course365(
    val vip_price_type:Int,
    val vip_price :Float,
    val pop_remind : Int,
    val pop_max_count : Int,
    val pop_image : String,
    val virtual_course : VirtualCourse
) : Parcelable
