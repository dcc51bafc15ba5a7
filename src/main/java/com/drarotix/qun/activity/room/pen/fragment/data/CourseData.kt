/*
 * Holds a course's id, name and cover, set from a JSON object by fillFromJson; a null data skips
 * every assignment through the safe calls.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class CourseData {
    var id: Long = 0
    var name: String? = null
    var cover: String = ""

    companion object {
        fun fillFromJson(json: JSONObject?, data: CourseData?) {
            data?.id = SJ.getLong(json, "id")
            data?.name = SJ.getString(json, "name")
            data?.cover = SJ.getString(json, "cover")
        }
    }

    open class CourseChapter
}
