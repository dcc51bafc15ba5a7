/*
 * Holds the portal function response. The full list and its course exchange URL are saved only
 * when present, while the timestamp is saved every time.
 */
package com.drarotix.qun.activity.portal.function

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

data class ResponsePortalAll(
    @SerializedName("all_list")
    val allList: List<FunctionBean>? = null,

    @SerializedName("recommend_list")
    private val recommendList: List<FunctionBean>? = null,

    @SerializedName("ts")
    private val ts: Long = 0
) : ApiResponse() {

    fun persist() {
        allList?.let {
            FunctionStore.saveAll(it)
            FunctionStore.saveCourseExchange(it)
        }
        // Runs even without all_list, so a missing ts stores 0.
        FunctionStore.setAllTs(ts)
    }
}
