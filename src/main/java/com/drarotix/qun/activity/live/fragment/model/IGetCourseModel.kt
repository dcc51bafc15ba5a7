/*
 * Contract for supplying a Course, whose result callers must check for null.
 */
package com.drarotix.qun.activity.live.fragment.model

interface IGetCourseModel {
    fun getCourse(): Course?
}
