/*
 * Carries a list of star events, a total and the summed star value, on top of the shared
 * ApiResponse fields.
 */
package com.drarotix.qun.activity.room.star.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class StarListResponse(

    var total: Int,

    @SerializedName("total_star_value")
    var totalStarValue: Int,

    @SerializedName("star_list")
    var starList: ArrayList<StarEvent>
) : ApiResponse()
