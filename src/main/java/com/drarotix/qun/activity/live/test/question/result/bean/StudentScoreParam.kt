/*
 * Mutable holder for a result screen's parameters; each field defaults to zero, empty or false
 * when nothing sets it.
 */
package com.drarotix.qun.activity.live.test.question.result.bean

data class StudentScoreParam(
        @JvmField var stuId: Long = 0,
        @JvmField var stuName: String = "",
        @JvmField var qid: Long = 0,
        @JvmField var examId: Long = 0,
        @JvmField var courseId: Long = 0,
        @JvmField var chapterId: Long = 0,
        @JvmField var paperId: Long = 0,
        @JvmField var isTeacher: Boolean = false)
