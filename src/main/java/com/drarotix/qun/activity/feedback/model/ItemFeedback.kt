/*
 * Feedback list entry filled in place from the JSON's type and content; status is set to 2
 * whatever the JSON holds.
 */
package com.drarotix.qun.activity.feedback.model

import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class ItemFeedback {
    var status = 1
    var type = 1
    var content = ""

    companion object {
        fun fromJson(item: ItemFeedback, json: JSONObject) {
            item.status = 2
            item.type = SJ.getInt(json, "type", 1)
            item.content = SJ.getStringByKeys("", json, "content")
        }
    }
}
