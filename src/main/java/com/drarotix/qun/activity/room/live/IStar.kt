/*
 * Single-method callback, onStar, with no arguments or result.
 */
package com.drarotix.qun.activity.room.live

interface IStar {
    fun onStar()
}
