/*
 * Describes one course note entry, with its file id, name, user id and chapter id, copied from a
 * JSON object by fillFromJson.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class CourseNoteIntroduceData {
    var fileId: String? = null
    var name: String? = null
    var uid: Long = 0
    var chapterId: Long = 0

    companion object {
        /**
         * Unlike the other fill helpers here, both arguments are non-null, so callers must check
         * for null before calling.
         */
        fun fillFromJson(json: JSONObject, data: CourseNoteIntroduceData) {
            data.fileId = SJ.getString(json, "fileid")
            data.name = SJ.getString(json, "name")
            data.uid = SJ.getLong(json, "uid")
            data.chapterId = SJ.getLong(json, "chapter_id")
        }
    }
}
