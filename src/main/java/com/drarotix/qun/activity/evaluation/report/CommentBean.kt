/*
 * Holds a comment read from JSON: the author's `uid`, their `role`, and the text. Only `content`
 * can be changed after construction, and `uid` cannot be read from outside. Equality covers all
 * three fields.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

class CommentBean(
    @SerializedName("uid")
    private val uid: Long?,
    @SerializedName("role")
    val role:Int?,
    @SerializedName("content")
    var content: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentBean) return false

        if (uid != other.uid) return false
        if (role != other.role) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        // `role` adds its integer value directly, with null counted as 0.
        result = 31 * result + (role ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommentBean(uid=$uid, role=$role, content=$content)"
    }
}
