/*
 * Holds an id, a type and a recharge flag, and treats two instances as equal only when all three
 * fields match.
 */
package com.drarotix.qun.activity.live.fragment.model

class CreateOrder(val id: String, val type: String, val isRecharge: Boolean) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CreateOrder -> false
        id != other.id -> false
        type != other.type -> false
        else -> isRecharge == other.isRecharge
    }

    /**
     * Mixes the three fields with the usual multiplier 31, so any two equal instances give the
     * same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + isRecharge.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreateOrder(id=$id, type=$type, isRecharge=$isRecharge)"
    }


}
