/*
 * Wraps an int that can only be tested for zero.
 */
package com.drarotix.qun.activity.room.live.mix.bean

class MixEventFlag(private val value: Int) {

    fun isZero():Boolean{
        return value == 0
    }
}
