/*
 * Wraps an Int action so that equality and hashing use only that value; for example, two
 * MediaActionFlag(3) instances are equal.
 */
package com.drarotix.qun.activity.room.live.model

class MediaActionFlag(val action: Int) {
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is MediaActionFlag -> action == other.action
            else -> false
        }
    }

    override fun hashCode() = action

    override fun toString() = "MediaActionFlag(action=$action)"

    companion object {
    }
}
