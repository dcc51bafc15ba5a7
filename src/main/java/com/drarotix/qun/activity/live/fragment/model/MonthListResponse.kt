/*
 * With no SerializedName, Gson fills month_list from the JSON key of the same name; the class can
 * be parcelled.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MonthListResponse(
        val month_list: ArrayList<String>
) : ApiResponse(), Parcelable
