/*
 * Exposes one shared EnterClassScreenParam instance, created once with the object.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.live.model.EnterClassScreenParam

object ScreenSupplier {
    private val screenParam = EnterClassScreenParam()

    @JvmStatic
    fun getScreenParam() = screenParam
}
