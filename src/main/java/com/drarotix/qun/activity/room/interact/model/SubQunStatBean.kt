/*
 * Mutable statistics row for one qid, with an optional name and four counts.
 */
package com.drarotix.qun.activity.room.interact.model

data class SubQunStatBean(
    var qid: Long,
    var name: String?,
    var count: Int,              // 班级总人数
    var attendCount: Int,        // 考勤人数
    var onlineCount: Int,        // 进入直播间人数
    var subCount: Int            // 参与连麦人数
)
