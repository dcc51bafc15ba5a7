/*
 * Keeps a live room's course cards in list order, the positions currently visible, and a lookup of
 * course items keyed by each course's getMsec() value. setCourseList replaces the list and
 * handlePayload prepends pushed courses. Only updateVisibleIndices rebuilds the visible positions,
 * and getVisibleItem, getItemType and getCurrentCourse all read through them. getCourseById tries
 * the keyed map first, then a fallback search throttled by shouldRefresh.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import androidx.collection.LongSparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.utils.SJ
import org.json.JSONObject
import kotlin.math.abs

class CourseLinkListModel {
    private val courseItems = ArrayList<BaseItemData>()
    private val visibleIndices = ArrayList<Int>()
    /**
     * Keyed by getMsec(), not by the course id; filled by every pushed course, but by
     * setCourseList only in attend mode.
     */
    private val itemsById = LongSparseArray<CourseItemData>()
    /**
     * Starts far back, so the first shouldRefresh call with any value above -99996 returns true.
     */
    private var lastTime: Long = -100000

    fun updateVisibleIndices(activity: BaseActivity, currentTime: Long) {
        // Activities that cannot supply the live model leave the previous visible indices
        // untouched.
        val target = activity as? IGetLiveModel ?: return
        val indices = ArrayList<Int>()
        if (target.getModel().isAiCourse() && target.getModel().isLiveMode) {
            // 添加显示的课程index
            for (index in courseItems.indices.reversed()) {
                val itemData = courseItems[index] as CourseItemData
                if (currentTime >= (itemData.getCourseData()?.getMsec() ?: Long.MIN_VALUE)) {
                    // 这时显示这节课
                    indices.add(0, index)
                } else {
                    // 这时不显示这节课
                    break
                }
            }
        } else {
            // 默认显示全部课程
            repeat(courseItems.size) {
                indices.add(it)
            }
        }
        visibleIndices.clear()
        visibleIndices.addAll(indices)
    }

    fun handlePayload(activity: BaseActivity, payloadJson: JSONObject) {
        val type = SJ.getStringByKeys("", payloadJson, "type")
        when (type) {
            "start_snap_up" -> {
                val itemData = CourseItemData()
                CourseItemData.fromJson(payloadJson, itemData)
                itemData.getCourseData()?.let { courseData ->
                    courseItems.add(0, itemData)
                    itemsById.put(courseData.getMsec(), itemData)
                    updateVisibleIndices(activity, courseData.getMsec())
                }
            }
        }
    }

    fun getItemType(position: Int): Int {
        // Out-of-range positions fall back to type 1.
        return getVisibleItem(position)?.getType() ?: 1
    }

    fun getCurrentCourse(): CourseData? {
        val itemData = getVisibleItem(0)
        return if (itemData is CourseItemData && itemData.getCourseData() != null) {
            itemData.getCourseData()
        } else {
            null
        }
    }

    fun getCourseById(courseId: Long): CourseData? {
        val itemData = itemsById[courseId]
        if (itemData != null) {
            return itemData.getCourseData()
        }

        // Past the throttle, returns the first listed course at or before the value, or a
        // placeholder with id -1 when none matches; otherwise null.
        if (shouldRefresh(courseId)) {
            val courseData = findCourseAfter(courseId)
            return courseData ?: CourseData().apply { setId(-1) }
        }
        return null
    }

    val visibleCount: Int
        get() = visibleIndices.size

    fun getVisibleItem(position: Int): BaseItemData? {
        return if (position in visibleIndices.indices) {
            courseItems[visibleIndices[position]]
        } else {
            null
        }
    }

    fun getItem(position: Int): BaseItemData? {
        return if (position in courseItems.indices) {
            courseItems[position]
        } else {
            null
        }
    }

    fun setCourseList(json: JSONObject?, attendMode: Boolean) {
        val arr = SJ.getJSONArray(json, "course_list")
        if (arr != null) {
            // A missing course_list keeps the old list. visibleIndices is not rebuilt here, so
            // updateVisibleIndices has to follow.
            courseItems.clear()
            itemsById.clear()
            for (i in 0 until arr.length()) {
                val itemData = CourseItemData()
                CourseItemData.fromJson(arr.optJSONObject(i), itemData)
                courseItems.add(itemData)
                if (itemData.getCourseData() != null && attendMode) {
                    itemsById.put(itemData.getCourseData()!!.getMsec(), itemData)
                }
            }
        }
    }

    private fun findCourseAfter(courseId: Long): CourseData? {
        val itemData = courseItems.find {
            if (it is CourseItemData) {
                it.getCourseData()?.let { courseData -> courseData.getMsec() <= courseId } ?: false
            } else {
                false
            }
        }
        return (itemData as? CourseItemData)?.getCourseData()
    }

    private fun shouldRefresh(currentTime: Long): Boolean {
        return if (courseItems.isEmpty()) {
            false
        } else {
            // E.g. with lastTime 1000, 1003 returns false and records 1003, then 1008 returns
            // true.
            val enableReturn = abs(lastTime - currentTime) > 4
            lastTime = currentTime
            enableReturn
        }
    }
}
