/*
 * Holds a question's id, title and type as Gson-mapped values with defaults. It compares them by
 * value rather than by reference, which lets Question compare its nested bean. equals and hashCode
 * draw on the same three fields.
 */
package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.SerializedName

internal class QuestionBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0
) {
    /**
     * Value equality over id, title and type; a subclass instance can match, because the check
     * uses is.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionBean) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Standard 31-multiplier fold; for example, id 1, title "" and type 2 give (31*1 +
     * "".hashCode())*31 + 2 = 963.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "QuestionBean(id=$id, title=$title, type=$type)"
    }
}
