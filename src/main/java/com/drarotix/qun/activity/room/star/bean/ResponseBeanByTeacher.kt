/*
 * Carries a teacher-side ranking reply: a total count, an optional ExamStatus and the students as
 * RankByTeacher rows.
 */
package com.drarotix.qun.activity.room.star.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.ExamStatus
import java.util.ArrayList

@Keep
@StabilityInferred(parameters = 0)
data class ResponseBeanByTeacher(
    val total: Int,
    val exam: ExamStatus?,
    val student_list: ArrayList<RankByTeacher>,
) : ApiResponse()
