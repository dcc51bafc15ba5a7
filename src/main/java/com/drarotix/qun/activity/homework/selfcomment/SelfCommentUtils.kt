/*
 * Fills a SelfCommentLayout with the self-appraisal text from a JSON record.
 */
package com.drarotix.qun.activity.homework.selfcomment

import com.drarotix.qun.activity.homework.view.SelfCommentLayout
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * @desc :客观题自评显示的工具类
 */
class SelfCommentUtils {
    companion object {
        @JvmStatic
        fun bind(layout: SelfCommentLayout, mData: JSONObject) {
            // Only records whose type is 5 show text; a missing type reads as 0 through optInt and
            // gives an empty string.
            var content = if (mData.optInt("type") == 5)  SJ.getString(mData,"self_appraisal") else ""
            layout.setContent(content)
        }
    }
}
