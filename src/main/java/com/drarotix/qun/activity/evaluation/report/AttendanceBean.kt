/*
 * Holds one attendance summary row read from JSON through Gson's `@SerializedName` keys. The
 * setters are private, so outside code can only read the values after deserialization. Two
 * instances are equal when all four fields match, nulls included.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

class AttendanceBean {
    @SerializedName("mark_type")
    var markType: Int? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("count")
    var count: Int? = null
        private set
    /**
     * The percentage is kept as the JSON string, not as a number.
     */
    @SerializedName("percent")
    var percent: String? = null
        private set

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AttendanceBean) return false

        if (markType != o.markType) return false
        if (name != o.name) return false
        if (count != o.count) return false
        if (percent != o.percent) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0. Each step multiplies by 31, and the fields used are the same four
        // as in `equals`, so equal objects get equal hashes.
        var result = markType ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (count ?: 0)
        result = 31 * result + (percent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AttendanceBean(markType=$markType, name=$name, count=$count, percent=$percent)"
    }
}
