/*
 * Exposes a point's position as whole seconds; JumpPoint divides its begin value by 1000.
 */
package com.drarotix.qun.activity.room.point.data

interface Second {
    fun get(): Int
}
