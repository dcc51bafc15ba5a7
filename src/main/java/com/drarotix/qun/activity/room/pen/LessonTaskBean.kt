/*
 * Gson-mapped record of a lesson task. The JSON keys chapter_id, course_id and task_id fill id,
 * courseId and taskId.
 */
package com.drarotix.qun.activity.room.pen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonTaskBean(@SerializedName("chapter_id") var id: Long,
                          @SerializedName("course_id") var courseId: Long,
                          var qid: Long,
                          var gid: Long,
                          @SerializedName("task_id") var taskId: Int = 0)
