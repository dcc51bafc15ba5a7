/*
 * Pairs a StarBean with the course and chapter ids it belongs to.
 */
package com.drarotix.qun.activity.room.star.bean

import com.drarotix.qun.activity.room.model.StarBean

data class StarCourseFlag(val courseId: Long, val chapterId: Long, val star: StarBean) {
}
