/*
 * Gson target for an ApiResponse whose handout list arrives under the JSON key handout_list;
 * equality, hash and text form are built from that list alone.
 */
package com.drarotix.qun.activity.live.live.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.live.model.HandoutBean

class ResponseHandoutListBean : ApiResponse() {
    @SerializedName("handout_list")
    val dataList: List<HandoutBean>? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseHandoutListBean) return false
        // Fields inherited from ApiResponse are not compared, so two responses with equal lists
        // are equal.
        if (dataList != other.dataList) return false
        return true
    }

    override fun hashCode(): Int {
        // A missing list hashes to 0.
        return dataList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ResponseHandoutListBean(dataList=$dataList)"
    }


}
