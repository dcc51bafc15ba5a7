/*
 * API response carrying a course's purchase state, mapped from JSON through Gson field names;
 * equals, hashCode and toString all cover its four fields.
 */
package com.drarotix.qun.activity.live.fragment.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

/**
 * 购买状态
 */
class BuyStatusResponse : ApiResponse() {

    // 0 没购买
    @SerializedName("is_buyed")
    var isBought: Int = 0

    @SerializedName("course_id")
    var courseId: Long = 0

    @SerializedName("class_id")
    var classId: Long = 0

    @SerializedName("org_class")
    var orgClass: OrgClass? = null

    /**
     * Value equality on every field; orgClass uses its own equals, and two null values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuyStatusResponse) return false

        if (isBought != other.isBought) return false
        if (courseId != other.courseId) return false
        if (classId != other.classId) return false
        if (orgClass != other.orgClass) return false

        return true
    }

    /**
     * Uses a 31-multiplier hash over the same fields as equals, with a null orgClass counted as 0.
     * For example, isBought 1, courseId 2, classId 0 and a null orgClass give ((1*31+2)*31+0)*31+0
     * = 31713.
     */
    override fun hashCode(): Int {
        var result = isBought
        result = 31 * result + courseId.hashCode()
        result = 31 * result + classId.hashCode()
        result = 31 * result + (orgClass?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BuyStatusResponse(isBought=$isBought, courseId=$courseId, classId=$classId, orgClass=$orgClass)"
    }
}
