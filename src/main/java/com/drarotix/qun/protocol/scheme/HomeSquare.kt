/*
 * For /square URLs, posts a HomeSquareFlag event through EventBusUtils and then finishes the
 * current activity; other paths return false.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * /square：发送 HomeSquareFlag 事件并关闭当前页面
 */
class HomeSquare : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("/square" == path) {
            EventBusUtils.post(HomeSquareFlag())
            context.finish()
            return true
        }
        return false
    }
}
