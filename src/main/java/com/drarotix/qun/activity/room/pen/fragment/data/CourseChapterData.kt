/*
 * Holds one course chapter's ids, order, name and cover, filled in place from a JSON object by
 * fillFromJson on an instance the caller creates first.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class CourseChapterData {
    var courseId: Long = 0
    /**
     * Starts at -1, unlike the other ids, until fillFromJson overwrites it.
     */
    var unitId: Long = -1
    var id: Long = 0
    var seq = 0
    var name: String? = null
    var cover: String = ""

    companion object {
        /**
         * If data is null, the safe calls skip every assignment; json is passed on as is, even
         * when null.
         */
        fun fillFromJson(json: JSONObject?, data: CourseChapterData?) {
            data?.courseId = SJ.getLong(json, "course_id")
            data?.unitId = SJ.getLong(json, "unit_id")
            data?.id = SJ.getLong(json, "id")
            data?.seq = SJ.getInt(json, "seq")
            data?.name = SJ.getString(json, "name")
            data?.cover = SJ.getString(json, "cover")
        }
    }

    open class CourseChapter
}
