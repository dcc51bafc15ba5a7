/*
 * Wraps a CourseData; fillFromJson replaces any earlier course with a new one and fills it, and
 * does nothing for a null item.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import org.json.JSONObject

class CourseDataItem {
    var course: CourseData? = null

    companion object {
        fun fillFromJson(json: JSONObject?, item: CourseDataItem?) {
            if (item != null) {
                item.course = CourseData()
                CourseData.fillFromJson(json, item.course)
            }
        }
    }
}
