/*
 * Holds a report's source xid and type, each defaulting to "0". Equality and hash compare both
 * fields, so equal values mean equal objects.
 */
package com.drarotix.qun.engine.behavior

class BehaviorSrc(
        val xid: String = "0",
        val type: String = "0"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BehaviorSrc) return false

        if (xid != other.xid) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xid.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "BehaviorSrc(xid=$xid, type=$type)"
    }


}
