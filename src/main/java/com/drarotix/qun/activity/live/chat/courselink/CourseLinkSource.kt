/*
 * Keeps one current course for the whole process, so orders can be matched against it;
 * setCurrentCourse replaces it and clear empties it.
 */
package com.drarotix.qun.activity.live.chat.courselink

import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData

/**
 * 保存
 */
object CourseLinkSource {

    /**
     * 当前课程数据
     */
    private var currentCourse: CourseData? = null


    /**
     * 当前购买的课程
     */
    fun setCurrentCourse(data : CourseData?) {
        currentCourse = data
    }

    /**
     * 是否当前课程的订单
     */
    fun isCurrentCourse(bean: OrderBean): Boolean {
        // Gives false when no course is set; otherwise it compares the order's course_id with the
        // stored course's id.
        return currentCourse != null && bean.course_id == currentCourse!!.getId()
    }

    fun clear() {
        currentCourse = null
    }
}
