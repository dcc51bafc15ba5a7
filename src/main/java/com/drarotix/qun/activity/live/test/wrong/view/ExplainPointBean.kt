/*
 * Gson-mapped model of one explanation point. Constructor fields read the named JSON keys, while
 * body fields carry no annotation, so Gson matches them by their own field names.
 */
package com.drarotix.qun.activity.live.test.wrong.view

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 直播讲解 看点bean类
 */

@Keep
data class ExplainPointBean(

        @SerializedName("course_id")
        val courseId: Long = 0L,
        @SerializedName("chapter_id")
        val chapterId: Long = 0L,
        @SerializedName("id")
        val noteId: Long = 0L,
        @SerializedName("content")
        val content: String = "") {
        var saleChapterId  = 0L
        /**
         * Stays 0 unless it is set, and 0 selects the chapter path.
         */
        var saleCourseId  = 0L

        var src_type: String = ""
        var src_xid: String = ""
        var root_type = ""
        var root_xid = ""
        var type = "1"
        var xid = ""

}
