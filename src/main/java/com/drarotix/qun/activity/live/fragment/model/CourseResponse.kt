/*
 * Holds a Gson-parsed reply whose "data" field becomes a nullable StateData; it extends
 * ApiResponse and can be parcelled.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CourseResponse(
        @SerializedName("data") var data: StateData? = null
) : ApiResponse(), Parcelable
