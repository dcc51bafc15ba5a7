package com.drarotix.qun.activity.portal.course

import com.google.gson.annotations.SerializedName

/**
 * Holds a course id and a qun id read from the JSON keys id and qid, both defaulting to zero.
 */
data class CourseClass(
        @SerializedName("id")
        var courseId: Long? = 0,
        @SerializedName("qid")
        var qunId: Long? = 0
) {
    override fun toString(): String {
        return "CourseClass(id=$courseId, qid=$qunId)"
    }
}
