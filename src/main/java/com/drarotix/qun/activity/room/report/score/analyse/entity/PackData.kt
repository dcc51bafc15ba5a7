/*
 * Holds a pack's id, file id, display name and a local status code. parse fills these from the
 * "pack" object of a JSON response, and reset returns them to their defaults.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class PackData {
    var id: Long = 0
    var fileId: String = ""
    var showName: String = ""
    var status = 1

    fun reset() {
        id = 0
        fileId = ""
        showName = ""
        status = 1
    }

    companion object {
        // Maps the server's pack status onto the local status codes
        fun parse(json: JSONObject, packData: PackData) {
            val pack = SJ.getJSONObject(json, "pack")
            if (T.isNonEmptyJsonObject(pack)) {
                packData.id = SJ.getLong(pack, "id", 0)
                packData.fileId = SJ.getStringByKeys("", pack, "fileid")
                packData.showName = SJ.getStringByKeys("", pack, "show_name")
                val status = SJ.getInt(pack, "status", 1)
                // For example, a server status of 0 becomes 2 and a status of 2 becomes 3. Any
                // value other than 0, 1 or 2 falls back to 1, which is also the default.
                when (status) {
                    0 -> packData.status = 2
                    1 -> packData.status = 4
                    2 -> packData.status = 3
                    else -> packData.status = 1
                }
            } else {
                packData.reset()
            }
        }
    }
}
