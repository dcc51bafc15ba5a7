/*
 * Parcelable API response for one appointment slot: id, status, start timestamp and date, week and
 * time strings.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AppointmentTime(
    val id: String,
    val status: Int,
    val start_time: Long,
    val date:String,
    val week:String,
    val time:String
) : ApiResponse(),Parcelable
