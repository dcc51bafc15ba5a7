/*
 * Feedback row for a paged tab list, filled in place by fromJson. It reads the JSON's "type" into
 * type and has no status field. The reply time comes from "dtime" rather than "reply_time". The
 * comma-separated "fileid_str" and "reply_fileid_str" values are split into the two id lists.
 */
package com.drarotix.qun.activity.feedback.model

import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class ItemFeedbackTab {
    var type = 1
    var id: Long = 0
    var ctime: Long = 0
    var content = ""
    /**
     * Each fromJson call appends here without clearing, so parsing twice into one item doubles the
     * ids.
     */
    val fileIds = ArrayList<String>()
    var replyStatus = 1
    var replyContent = ""
    var dtime: Long = 0
    val replyFileIds = ArrayList<String>()

    companion object {
        fun fromJson(item: ItemFeedbackTab, json: JSONObject) {
            item.id = SJ.getLong(json, "id", 0)
            item.type = SJ.getInt(json, "type", 0)
            item.content = SJ.optString(json, "content", "")
            item.ctime = SJ.getLong(json, "ctime", 0)
            var strFileIds = SJ.optString(json, "fileid_str", "")
            if (T.isNotEmpty(strFileIds)) {
                // "3,5" yields two ids, "3" and "5", which are added in order; empty pieces
                // between commas are kept.
                val fileIds = strFileIds.split(",")
                if (T.isNonEmptyList(fileIds)) {
                    for (fileId in fileIds) {
                        item.fileIds.add(fileId)
                    }
                }
            }

            item.replyStatus = SJ.getInt(json, "reply_status", 1)
            // The reply time is stored under the key "dtime", and 0 is the fallback.
            item.dtime = SJ.getLong(json, "dtime", 0)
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
