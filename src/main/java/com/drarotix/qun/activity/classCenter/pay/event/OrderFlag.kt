/*
 * Wraps an OrderBean with an integer type so that the pair compares, hashes and prints by value,
 * the way a data class would.
 */
package com.drarotix.qun.activity.classCenter.pay.event

import com.drarotix.qun.activity.classCenter.model.order.OrderBean

class OrderFlag(val order: OrderBean, val type: Int) {
    companion object {
        const val stable = 0x08
    }

    /**
     * Both fields feed the hash, so flags with the same order and the same type always hash alike.
     */
    override fun hashCode(): Int = 31 * order.hashCode() + type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderFlag) return false
        if (order != other.order) return false
        if (type != other.type) return false
        return true
    }

    override fun toString(): String = "OrderFlag(order=$order, type=$type)"
}
