/*
 * Model for one feedback entry and the reply to it. The companion fromJson fills an existing
 * instance from a JSONObject instead of building a new one. It splits the comma-separated file id
 * strings in the JSON into fileIds and replyFileIds.
 */
package com.drarotix.qun.activity.feedback.model

import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class FeedbackDetail {
    var status = 1
    var id: Long = 0
    var ctime: Long = 0
    var content = ""
    /**
     * fromJson only appends to this list and never clears it, so a reused instance gathers
     * duplicate ids; pass a fresh item.
     */
    val fileIds = ArrayList<String>()
    var replyStatus = 1
    var replyContent = ""
    var replyTime: Long = 0
    val replyFileIds = ArrayList<String>()

    companion object {
        fun fromJson(item: FeedbackDetail, json: JSONObject?) {
            item.id = SJ.getLong(json, "id", 0)
            item.status = SJ.getInt(json, "type", 0)
            item.content = SJ.optString(json, "content", "")
            item.ctime = SJ.getLong(json, "ctime", 0)
            item.status = SJ.getInt(json, "status", 0)
            var strFileIds = SJ.optString(json, "fileid_str", "")
            if (T.isNotEmpty(strFileIds)) {
                // Kotlin split keeps empty pieces: "7,8" gives ["7","8"], while "7,,8" gives
                // ["7","","8"].
                val fileIds = strFileIds.split(",")
                if (T.isNonEmptyList(fileIds)) {
                    for (fileId in fileIds) {
                        item.fileIds.add(fileId)
                    }
                }
            }

            // Reply fields are read the same way, and reply_status falls back to 1 here.
            item.replyStatus = SJ.getInt(json, "reply_status", 1)
            item.replyTime = SJ.getLong(json, "reply_time", 0)
            item.replyContent = SJ.optString(json, "reply_content", "")
            strFileIds = SJ.optString(json, "reply_fileid_str", "")
            if (T.isNotEmpty(strFileIds)) {
                val fileIds = strFileIds.split(",")
                if (T.isNonEmptyList(fileIds)) {
                    for (fileId in fileIds) {
                        item.replyFileIds.add(fileId)
                    }
                }
            }
        }
    }
}
