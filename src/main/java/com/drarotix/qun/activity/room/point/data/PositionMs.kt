/*
 * Time point with a millisecond position, a mutable preview time and a type code.
 */
package com.drarotix.qun.activity.room.point.data

interface PositionMs {
    fun get(): Long
    var previewMs: Long
    fun typeInGroup(): Int
}
