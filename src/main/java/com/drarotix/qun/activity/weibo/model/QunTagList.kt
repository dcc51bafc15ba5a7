/*
 * Loads key-to-number tags from a JSON object and joins their values into a comma-separated
 * string, in insertion order.
 */
package com.drarotix.qun.activity.weibo.model

import org.json.JSONObject

class QunTagList {
    private val tags: MutableMap<String, Long> = LinkedHashMap()
    fun joinTags(): String {
        var s = ""
        for (t in tags.keys) {
            // For example, tags {a:3, b:7} give "3,7", and no tags give an empty string.
            if (s.length > 0) s += ","
            s += tags[t]
        }
        return s
    }

    fun fillFromJson(json: JSONObject?) {
        tags.clear()
        json?.let {
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Non-numeric values become 0 through optLong.
                tags[key] = json.optLong(key)
            }
        }
    }
}
