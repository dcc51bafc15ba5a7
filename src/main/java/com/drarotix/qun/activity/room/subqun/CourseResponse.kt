/*
 * ApiResponse subtype whose nullable list holds the fetched SubQunBean entries.
 */
package com.drarotix.qun.activity.room.subqun

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class CourseResponse(
    var list: ArrayList<SubQunBean>?
) : ApiResponse()
