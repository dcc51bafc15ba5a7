/*
 * Holds an API reply with a total count and a nullable list of WeightBean entries.
 */
package com.drarotix.qun.activity.room.note.model

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class WeightResponse(
    val total: Int = 0,
    val list: ArrayList<WeightBean>?
) : ApiResponse()
