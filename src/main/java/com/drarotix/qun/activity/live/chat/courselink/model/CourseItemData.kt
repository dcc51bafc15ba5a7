/*
 * Wraps one CourseData as a list item and inherits type 1. fromJson creates and fills the
 * CourseData only when the object is non-empty; otherwise it returns and leaves the item's
 * existing course data untouched.
 */
package com.drarotix.qun.activity.live.chat.courselink.model

import com.drarotix.qun.utils.T
import org.json.JSONObject

class CourseItemData : BaseItemData() {
    private var itemKind = 1
    private var itemIndex = 1
    private var courseData : CourseData? = null

    fun getCourseData(): CourseData? {
        return courseData
    }

    fun setCourseData(courseData: CourseData?) {
        this.courseData = courseData
    }

    companion object {
        fun fromJson(obj: JSONObject?, data: CourseItemData?) {
            if (T.isNonEmptyJsonObject(obj)) {
                data?.setCourseData(CourseData())
            } else {
                return
            }
            CourseData.fromJson(obj,data?.getCourseData())
        }
    }
}
