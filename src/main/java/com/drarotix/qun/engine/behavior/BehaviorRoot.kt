/*
 * Holds the root xid and type that reports carry, each defaulting to "0". Equality and hash use
 * both fields, so two instances with the same values count as equal.
 */
package com.drarotix.qun.engine.behavior

class BehaviorRoot(
        val rootXid: String = "0",
        val rootType: String = "0"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BehaviorRoot) return false

        if (rootXid != other.rootXid) return false
        if (rootType != other.rootType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rootXid.hashCode()
        result = 31 * result + rootType.hashCode()
        return result
    }

    override fun toString(): String {
        return "BehaviorRoot(rootXid=$rootXid, rootType=$rootType)"
    }
}
