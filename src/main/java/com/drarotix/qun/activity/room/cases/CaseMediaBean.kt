/*
 * Gson model of a case and its media; @Keep keeps the fields for reflection, and two JSON keys are
 * renamed.
 */
package com.drarotix.qun.activity.room.cases

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class CaseMediaBean(
    var id: Long,
    @SerializedName("course_id")
    var courseId: Long,
    var qid: Long,
    var name: String = "",
    var cover: String? = null,
    @SerializedName("media_list")
    var list: ArrayList<VideoCaseBean>? = null,
)
