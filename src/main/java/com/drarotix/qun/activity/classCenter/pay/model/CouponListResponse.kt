/*
 * Gson response model that reads the coupon list from the "activity_list" key. Its equality, hash
 * and text use only that list and ignore any state inherited from ApiResponse.
 */
package com.drarotix.qun.activity.classCenter.pay.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.model.order.CouponBean

class CouponListResponse :
        ApiResponse() {
    @SerializedName("activity_list")
    val activityList: List<CouponBean>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CouponListResponse) return false
        if (activityList != other.activityList) return false
        return true
    }

    /**
     * A missing list hashes to 0. This matches equals, which treats two responses with null lists
     * as equal.
     */
    override fun hashCode(): Int = activityList?.hashCode() ?: 0

    override fun toString(): String =
        StringBuilder().also {
            it.append("CouponListResponse(")
            it.append("activityList=").append(activityList)
            it.append(")")
        }.toString()

}
