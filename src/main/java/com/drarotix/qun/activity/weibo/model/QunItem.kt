/*
 * Holds one entry's identity, display and selection state. The JSON constructor fills the identity
 * fields, while the flags keep their defaults until they are set directly.
 */
package com.drarotix.qun.activity.weibo.model

import org.json.JSONObject

class QunItem {
    @JvmField
    var type = 0
    @JvmField
    var id: Long = 0
    @JvmField
    var icon: String? = null
    @JvmField
    var name: String? = null
    /**
     * Only the JSON constructor can set pinyin from outside.
     */
    var pinyin: String? = null
        private set
    @JvmField
    var sequence = 0
    @JvmField
    var isSelected = false
    @JvmField
    var isVisible = true
    @JvmField
    var extra: String? = null
    @JvmField
    var isEnabled = false
    @JvmField var memberCount = 0

    constructor()

    constructor(sequence: Int, json: JSONObject?) {
        this.sequence = sequence
        json?.let {
            // getLong throws JSONException when id is missing. The optX calls below instead fall
            // back to an empty string or zero.
            id = it.getLong("id")
            icon = it.optString("icon")
            name = it.optString("name")
            // optString returns an empty string rather than null for a missing key, so an absent
            // name falls back to full_name.
            if (name.isNullOrEmpty()) {
                name = it.optString("full_name")
            }
            pinyin = it.optString("pinyin")
            memberCount = it.optInt("member_count")
        }
    }

    companion object {
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class Type
    }
}
