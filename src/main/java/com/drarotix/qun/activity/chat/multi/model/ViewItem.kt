/*
 * A row or a cell, holding its type, user JSON and nested cells.
 */
package com.drarotix.qun.activity.chat.multi.model

import org.json.JSONObject

class ViewItem {
    var type = 0
    var userInfo: JSONObject? = null
    var selected: Boolean? = true
    val items = ArrayList<ViewItem>(5)

    companion object
}
