package com.drarotix.qun.activity.portal.function

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one portal function. openUrl and openUrlPad are also read from the keys open_url
 * and open_url_pad. Equality and hash cover all nine fields.
 */
class FunctionBean constructor(
        @field:SerializedName("func")
        val func: String = "",

        @field:SerializedName("ver")
        val version: String? = "",

        @field:SerializedName("title")
        val title: String? = "",

        @field:SerializedName("icon")
        val icon: String? = "",

        @field:SerializedName("icon_big")
        val iconBig: String? = "",

        @field:SerializedName("icon_pm")
        val iconPm: String? = "",

        @field:SerializedName(value = "open_url_a", alternate = ["open_url"])
        val openUrl: String? = "",

        @field:SerializedName(value = "open_url_pad_a", alternate = ["open_url_pad"])
        val openUrlPad: String? = "",

        @field:SerializedName("fixed")
        var fixed: Int = 0) {

    /**
     * Two entries are equal only when every field matches, including nullable strings and fixed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is FunctionBean) {
            return false
        }

        val that = other as FunctionBean?

        return if (func != that!!.func) {
            false
        } else if (version != that.version) {
            false
        } else if (title != that.title) {
            false
        } else if (icon != that.icon) {
            false
        } else if (iconBig != that.iconBig) {
            false
        } else if (iconPm != that.iconPm) {
            false
        } else if (openUrl != that.openUrl) {
            false
        } else if (openUrlPad != that.openUrlPad) {
            false
        } else fixed == that.fixed

    }

    /**
     * Uses the same fields as equals, combined with multiplier 31. Null strings count as 0 and
     * fixed is added as-is.
     */
    override fun hashCode(): Int {
        var result = func.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (iconBig?.hashCode() ?: 0)
        result = 31 * result + (iconPm?.hashCode() ?: 0)
        result = 31 * result + (openUrl?.hashCode() ?: 0)
        result = 31 * result + (openUrlPad?.hashCode() ?: 0)
        result = 31 * result + fixed
        return result
    }

    /**
     * These labels differ from both the property names and the JSON keys, so this text is not the
     * serialized form.
     */
    override fun toString(): String {
        return "FunctionBean(" +
                "func=" + func +
                ", ver=" + version +
                ", title=" + title +
                ", icon=" + icon +
                ", image=" + iconBig +
                ", icon4Manager=" + iconPm +
                ", url=" + openUrl +
                ", urlPad=" + openUrlPad +
                ", fix=" + fixed +
                ")"
    }

}
