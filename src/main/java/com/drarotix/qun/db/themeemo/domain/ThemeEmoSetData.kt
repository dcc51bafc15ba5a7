/*
 * Holds one user's record for an emoticon set and fills its contentType and content from JSON. The
 * state codes below are Int, so callers convert them with toLong before storing them in the Long
 * state field.
 */
package com.drarotix.qun.db.themeemo.domain

import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class ThemeEmoSetData {
    // 主键
    var db_id: Long = 0

    // 表情Id
    var contentType: String=""

    // 表情自定义内容
    var content: String=""

    // 0 未下载， 1 已下载， 2 下载中
    var state: Long = 0

    // 当前表情Id属于哪个用户的
    var uid: Long = 0

    companion object {
        const val STATE_UN_DOWNLOAD = 0
        const val STATE_DOWNLOADED = 1
        const val STATE_DOWNLOADING = 2

        /**
         * 解析单个表情套装数据
         */
        @JvmStatic
        fun parse(json: JSONObject?, data: ThemeEmoSetData) {
            // A null or empty object leaves data untouched. Otherwise both fields are overwritten,
            // and content is set to an empty string when the keyed object is missing. For example,
            // {"content_type":"a","a":{"x":1}} gives contentType a and content {"x":1}.
            if (T.isNonEmptyJsonObject(json)){
                var contentType: String=SJ.getStringByKeys("",json,"content_type")
                var content=""
                if (T.isNotEmpty(contentType)){
                    //以contentType为键取出表情内容
                    var tempJsonObject = SJ.getJSONObject(json, contentType)
                    if (T.isNonEmptyJsonObject(tempJsonObject)){
                        content=tempJsonObject.toString()
                    }
                }
                data.contentType=contentType
                data.content=content
            }
        }
    }
}
