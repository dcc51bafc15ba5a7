/*
 * Wraps a CourseChapterData with a type that defaults to 2; fillFromJson always replaces
 * chapterData with a new filled instance, and does nothing when item is null.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import org.json.JSONObject

class CourseChapterDataItem {
    var type = 2
    var chapterData: CourseChapterData? = null

    companion object {
        fun fillFromJson(json: JSONObject?, item: CourseChapterDataItem?) {
            if (item != null) {
                item.chapterData = CourseChapterData()
                CourseChapterData.fillFromJson(json, item.chapterData)
            }
        }
    }
}
