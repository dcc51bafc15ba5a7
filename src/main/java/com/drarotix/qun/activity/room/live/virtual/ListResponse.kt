/*
 * Response model whose nullable bg_list carries the backgrounds from the list request.
 */
package com.drarotix.qun.activity.room.live.virtual

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class ListResponse(
    var bg_list : ArrayList<BackgroundBean>?) : ApiResponse()
