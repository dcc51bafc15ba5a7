package com.drarotix.qun.activity.qun.archives.model

import com.google.gson.annotations.SerializedName

/**
 * name 测验名
ctime 测验时间
user_score 用户得分
max_score 最高分
min_score 最低分
average_score平均分
chapter_count 班级课程数
current_chapter 当前章节
exam_id 测验ID
 */
data class TestItem(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("ctime")
    var ctime: Long? = 0L,
    @SerializedName("user_score")
    var userScore: String? = "",
    @SerializedName("max_score")
    var maxScore: String? = "",
    @SerializedName("min_score")
    var minScore: String? = "",
    @SerializedName("average_score")
    var averageScore: String? = "",
    @SerializedName("chapter_count")
    var chapterCount: String? = "",
    @SerializedName("current_chapter")
    var currentChapter: Int? = 0,
    @SerializedName("exam_id")
    var examId: Int? = 0,
)
