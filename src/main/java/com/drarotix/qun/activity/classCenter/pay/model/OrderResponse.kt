/*
 * Gson response that carries a single OrderBean under the "order" key. Its equality, hash and text
 * are built from that order alone.
 */
package com.drarotix.qun.activity.classCenter.pay.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.classCenter.model.order.OrderBean

class OrderResponse : ApiResponse() {
    @SerializedName("order")
    val order: OrderBean? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderResponse) return false
        if (order != other.order) return false
        return true
    }

    override fun hashCode(): Int{
        // A null order hashes to 0, which is consistent with equals treating two null orders as
        // equal.
        return order?.hashCode()?:0
    }

    override fun toString(): String {
        return "OrderResponse(order=$order)"
    }
}
