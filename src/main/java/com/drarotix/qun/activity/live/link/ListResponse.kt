/*
 * Gson reply model where a missing current_qid reads as 0 and a missing qun_list stays null.
 */
package com.drarotix.qun.activity.live.link

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class ListResponse(
        @SerializedName("current_qid")
        val currentQunId: Long = 0,
        @SerializedName("qun_list")
        val list: ArrayList<LinkQunBean>?
) : ApiResponse()
