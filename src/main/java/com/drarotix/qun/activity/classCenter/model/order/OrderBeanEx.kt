/*
 * Extension functions on OrderBean that build an order's display text from string resources.
 * getProductMsg picks a builder by order type. The live-course and appoint paths combine
 * getRangeMsg, learnRange, present365Msg and getAppointStartTime, joining lines with newlines.
 * getOrderInfo separately assembles the order number, pay time and optional phone, purchase-way
 * and receipt lines. The functions shown read the bean and return new strings.
 */
package com.drarotix.qun.activity.classCenter.model.order

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils

import com.drarotix.qun.R
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ValueUtil

/**
 * 拼装 课程名称的扩展方法
 * **/

/**
 * 根据订单类型，拼接具体的say
 *
 * @param context Context
 * @param paint TextPaint
 * @return String
 */
fun OrderBean.getProductMsg(context: Context, paint: TextPaint): String {
    var result = ""
    // Unlisted types leave result empty. A branch whose object is null also leaves it empty.
    when (type) {
        OrderType.TYPE_ACTIVITY -> if (activityBean != null) {
            result = activityBean!!.getActivityMsg(context, paint)
        }
        OrderType.TYPE_LIVE_COURSE ->
            when {
                isExchange() -> {
                    result = message365(context)
                }
                type365 == 1 && isPresent() ->
                    result = present365Msg(context)
                type365 == 2 -> result = message365(context)
                courseClass != null -> result = courseClass!!.getLiveCourseMsg(context)
            }
        "record_course" -> if (courseClass != null) {
            result = courseClass!!.getVideoCourseMsg(context)
        }
        OrderType.TYPE_COURSE -> if (courseClass != null) {
            result = courseClass!!.getCourseMsg(context, paint)
        }
        OrderType.TYPE_TRIAL -> if (trial != null) {
            result = trial!!.getTrialMsg(context, paint)
        }
        "appoint_course" -> if (courseClass != null) {
            result = appointMessage(context)
        }
    }
    if (TextUtils.isEmpty(result)) {
        result = ""
    }
    return result
}

/**
 * 获取订单详情的部分属性
 * @receiver OrderBean
 * @param context Context
 * @return String
 */
fun OrderBean.getOrderInfo(context: Context): String {
    val bufferResult = StringBuffer()
    if (TextUtils.isEmpty(type)) {
        return bufferResult.toString()
    }

    // ctime is multiplied by 1000 before formatting, so it is treated as seconds. A zero or
    // negative value leaves the time blank after its label.
    val payTime = if (ctime <= 0) {
        ""
    } else {
        TimeUtil.formatWithType(ctime * 1000, "yyyy.MM.dd HH:mm")
    }
    bufferResult.append(String.format(context.getString(R.string.order_nu), order_code))
    bufferResult.append("\n")
    bufferResult.append(String.format(context.getString(R.string.order_time), payTime))

    // Purchase-way and phone lines appear only for school-SMS or evaluation orders. source_type 3
    // selects the QR-code purchase text.
    val isSendSMS = TextUtils.equals(type, OrderType.TYPE_SCHOOL_SMS) || TextUtils.equals(type, "evaluation")
    if (isSendSMS && source_type == 3L) {
        // Each optional line is prefixed with a newline rather than followed by one, so the text
        // has no trailing newline.
        bufferResult.append("\n")
        bufferResult.append(String.format(context.getString(R.string.buy_way), context.getString(R.string.buy_by_qr_Code)))
    }

    // contact_mobile is preferred, and student_mobile is used when it is empty.
    val phone = if (ValueUtil.isNotEmpty(contact_mobile)) {
        contact_mobile
    } else student_mobile
    if (isSendSMS && ValueUtil.isNotEmpty(phone)) {
        bufferResult.append("\n")
        bufferResult.append(String.format(context.getString(R.string.str_phone), phone))
    }

    val course = this.course
    // The receipt line needs a course whose returnReceipt is exactly 1.
    if (course != null && course.returnReceipt == 1) {
        bufferResult.append("\n")
        bufferResult.append(String.format(context.getString(R.string.order_receipt), userReceipt))
    }
    return bufferResult.toString()
}


/**
 * 获取优惠价格信息
 * @receiver OrderBean
 * @return String?
 */
fun OrderBean.getPromoPrice(): String? {
    // Returns null unless the order was paid by promo and pcode exists.
    return if (isPayByPromo && pcode != null)
        pcode!!.price.toString() else null
}

/**
 * 限时赠送拼接具体的赠送次数
 *
 * @param context Context
 * @return String
 */
fun OrderBean.message365(context: Context): String {
    // Gives the applicable-range line, a newline, then the learning-period line from learnRange.
    return (context.resources.getString(R.string.str_is_for)
            + getRangeMsg(context) + "\n"
            + learnRange(context))
}


/**
 * 拼接赠送成功的具体信息
 *
 * @param context Context
 * @return String
 */
fun OrderBean.present365Msg(context: Context): String {
    // packageType 1 shows valid days and 2 shows vipChapterNum lessons. Any other value leaves the
    // period empty after its label.
    val result = when (packageType) {
        1 -> valid_days.toString() + context.resources.getString(R.string.xcion_day)
        2 -> String.format(context.getString(R.string.update_course_hour_after), vipChapterNum)
        else -> ""
    }
    return (context.resources.getString(R.string.str_is_for)
            + context.getString(R.string.str_limitless) + "\n"
            + context.resources.getString(R.string.str_time_range) + "：" + result)
}

/**
 * 拼接适用范围的具体信息
 *
 * @param context Context
 * @return String
 */
fun OrderBean.getRangeMsg(context: Context): String {
    val result = StringBuilder()
    // Both bounds zero means no limit, so any-age or any-grade text replaces numbers. Otherwise,
    // suitable_type 2 with min 3 and max 6 formats grade_ with 3 and 6. Other suitable_type
    // values, or a null courseClass, give empty text.
    if (courseClass != null && courseClass!!.suitable_max == 0 && courseClass!!.suitable_min == 0) {
        when {
            courseClass != null && courseClass!!.suitable_type == 1 -> {
                result.append(context.resources.getString(R.string.any_age))
            }
            courseClass != null && courseClass!!.suitable_type == 2 -> {
                result.append(context.resources.getString(R.string.any_grade))
            }
        }
    } else {
        when {
            courseClass != null && courseClass!!.suitable_type == 1 -> result.append(String.format(
                context.resources.getString(R.string.years_age),
                courseClass?.suitable_min,
                courseClass?.suitable_max
            ))
            courseClass != null && courseClass!!.suitable_type == 2 -> result.append(String.format(
                    context.resources.getString(R.string.grade_),
                    courseClass?.suitable_min,
                    courseClass?.suitable_max))
        }
    }
    return result.toString()
}

/**
 * 学习范围
 * @receiver OrderBean
 * @param context Context
 * @return String
 */
fun OrderBean.learnRange(context: Context): String {
    val result: String
    // vip_start_time is passed to the formatter unscaled. It is formatted before the branch but
    // shown only when positive.
    val vipStartTime = TimeUtil.formatWithType(vip_start_time, "yyyy.MM.dd")
    // For example, packageType 1 with valid_days 30 and a positive vip_start_time gives the days
    // text, then the start date in full-width parentheses. Other packageType values give only the
    // label and colon.
    result = if (packageType == 1) {
        // 按天算的，不计算课时
        when {
            vip_start_time > 0 -> (valid_days.toString() + context.getString(R.string.xcion_day)
                    + "（" + vipStartTime + context.getString(R.string.start_str) + "）")
            else -> valid_days.toString() + context.getString(R.string.xcion_day)
        }
    } else if (packageType == 2) {
        // 按课时算的 计算课时数 也计算相关联显示的时间
        when {
            vip_start_time > 0 -> String.format(context.getString(R.string.update_course_hour_after), vipChapterNum) + "（" + vipStartTime + context.getString(R.string.start_str) + "）"
            else -> String.format(context.getString(R.string.update_course_hour_after), vipChapterNum)
        }
    } else ""
    return context.resources.getString(R.string.str_time_range) + "：" + result
}

/**
 * 课程赠送状态 is
 *
 * @return Boolean
 */
fun OrderBean.isPresent(): Boolean {
    return isHandsel == PresentStatus.PRESENTING
}

/**
 * 是否兑换
 *
 * @return Boolean
 */
fun OrderBean.isExchange(): Boolean {
    // A non-blank cash_code marks an exchange order. A code of only whitespace does not count.
    return cash_code != null && cash_code!!.isNotEmpty() && !cash_code!!.isBlank()
}

/**
 * 约课订单拼装文案
 * @receiver OrderBean
 * @param context Context
 * @return String
 */
fun OrderBean.appointMessage(context: Context): String {
    var result = ""
    result += (context.resources.getString(R.string.str_is_for)
            + getRangeMsg(context) + "\n")
    // The start-time line is added only when getAppointStartTime is non-empty. The result always
    // ends with a newline.
    if (getAppointStartTime() != "") {
        result += (context.resources.getString(R.string.str_course_start)
                + getAppointStartTime() + "\n")
    }
    return result
}

/**
 * 获取 约课类型 课程开始具体时间
 * **/
fun OrderBean.getAppointStartTime(): String {
    val startTime = chapterBean?.startTime
    return when {
        // Empty when chapterBean or its startTime is missing; callers in this file reach here only
        // for appoint orders with a course.
        startTime == null || startTime <= 0 -> ""
        else -> TimeUtil.formatWithType(startTime, "yyyy.MM.dd HH:mm")
    }

}
