/*
 * Holds the string codes that OrderBean.type is compared with. isPart reports whether an order is
 * for a single chapter or unit.
 */
package com.drarotix.qun.activity.classCenter.model.order

/**
 * 订单类型
 * @property TYPE_COURSE String
 * @property TYPE_TRIAL String
 */
class OrderType {
    companion object {
        const val TYPE_COURSE = "course"
        const val TYPE_TRIAL = "trial"
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_COURSE_CHAPTER = "course_chapter" // 单课
        const val TYPE_COURSE_UNIT = "course_unit" // 单元
        const val TYPE_SCHOOL_SMS = "school_sms" // 短信课程
        const val TYPE_LIVE_COURSE = "live_course" //在线直播课
        const val TYPE_UNION_COURSE = "union_course" //联报课
        const val TYPE_SERIES_COURSE = "series_course" //系列课

        @JvmStatic
        fun isPart(bean: OrderBean): Boolean {
            // Any other type, including null or empty, gives false.
            return bean.type == TYPE_COURSE_CHAPTER || bean.type == TYPE_COURSE_UNIT
        }
    }
}
