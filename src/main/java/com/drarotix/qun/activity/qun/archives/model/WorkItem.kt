/*
 * Extends OpusBean with praise, comment and rt totals, which Gson reads from the up_total,
 * comment_total and rt_total keys.
 */
package com.drarotix.qun.activity.qun.archives.model

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.weibo.OpusBean

data class WorkItem(
    @SerializedName("up_total")
    var praiseCount : Int? = 0,
    @SerializedName("comment_total")
    var commentCount: Int? = 0,
    @SerializedName("rt_total")
    var rtCount: Int? = 0,
): OpusBean()
