/*
 * Decides what screen or dialog follows a completed payment. handlePayAfter tries three things in
 * order: a PayAfterAction when one is given, then opening the parent course of an appointed lesson
 * inside a group, then a route chosen by order type in jumpToOrder. Each step returns a Boolean.
 * The shown true cases are an alert or new page opened by handleAction, and a deadline tip shown
 * by jumpToOrder. All navigation and dialogs go through the passed BaseActivity.
 */
package com.drarotix.qun.activity.classCenter.order.util

import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.pay.model.PayAfterAction
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.view.common.MyAlertDialog

object PayAfterUtil {
    /**
     * A non-null payAfterAction takes priority, so the order type is not consulted in that case.
     * callBack is forwarded as the course id for the parent-course check.
     */
    fun handlePayAfter(
        context: BaseActivity,
        mOrderBean: OrderBean,
        callBack: String?,
        payAfterAction: PayAfterAction?
    ): Boolean {
        return if (payAfterAction != null) {
            PayAfterUtil.handleAction(
                context,
                payAfterAction
            )
        } else if (!PayAfterUtil.openParentCourse(
                context,
                mOrderBean,
                callBack
            )
        ) {
            // Reached only when there is no action and openParentCourse opened nothing. When
            // openParentCourse does open the course, the whole expression yields false.
            jumpToOrder(context, mOrderBean)
        } else false
    }


    /**
     * 打开直播小节父级
     */
    private fun openParentCourse(context: BaseActivity, orderBean: OrderBean,courseId :String?): Boolean {
        // Requires a non-empty id, an "appoint_course" order, a positive parentCourseId and
        // isInQun. The id is parsed with toLong, so it must be numeric. For example, id "123" with
        // parentCourseId 45 passes 123L together with "45" and the class_id as strings.
        if (!courseId.isNullOrEmpty()) {
            if (orderBean.type == "appoint_course" && orderBean.parentCourseId > 0
                && orderBean.isInQun
            ) {
                LiveCourseUtils.openCourseInQun(
                    context, courseId.toLong(),
                    orderBean.parentCourseId.toString() + "", orderBean.class_id.toString() + ""
                )
                return true
            }
        }
        return false
    }

    /**
     * A back action and any unrecognized action both return false, so the caller treats them
     * alike. The alert shows action.param as its message with one OK button. A new-page action
     * hands action.param to openWebWeibo.
     */
    private fun handleAction(context: BaseActivity, action: PayAfterAction): Boolean {
        if (action.isBack()) { //返回
            return false
        } else if (action.isAlert()) { //弹窗提示
            MyAlertDialog.Builder(context)
                .setMessage(action.param).setCancelable(true)
                .setNegativeButton(
                    R.string.str_ok,
                    null
                ).create().show()
            return true
        } else if (action.isNewPage()) { //新页面打开
            StartActivityUtils.openWebWeibo(context, action.param)
            return true
        }
        return false
    }

    fun jumpToOrder(context: BaseActivity, bean: OrderBean): Boolean {
        // Stays empty unless an expired course, trial or activity sets a tip. Only a non-empty tip
        // makes the method return true, so navigating to a page returns false.
        var text = ""
        when (bean.type) {
            "course" -> {
                if (bean.didfinished()) {
                    text = context.resources.getString(R.string.tip_deadline_course)
                } else {
                    ClassCenterUtils.openCourseDetail(
                        context,
                        bean.course_id.toString() + "",
                        bean.class_id.toString() + ""
                    )
                }
            }

            "trial" -> {
                if (bean.didfinished()) {
                    text = context.resources.getString(R.string.tip_deadline_trail)
                } else {
                    ClassCenterUtils.openCourseDetail(
                        context,
                        bean.course_id.toString() + "",
                        bean.class_id.toString() + ""
                    )
                }
            }

            "live_course", "series_course", "course_unit" -> {
                // These types open inside the group only when courseClass exists, its qid is
                // positive and isInQun holds. Otherwise the standalone live course page opens with
                // just the course id.
                val courseClass = bean.courseClass
                if (courseClass != null && courseClass.qid > 0 && bean.isInQun) {
                    LiveCourseUtils.openCourseInQun(
                        context,
                        courseClass.qid,
                        bean.course_id.toString() + "",
                        bean.class_id.toString() + ""
                    )
                } else {
                    LiveCourseUtils.openLiveCourse(
                        context,
                        bean.course_id.toString() + ""
                    )
                }
            }

            "record_course" -> {
                val courseClass = bean.courseClass
                if (courseClass != null && courseClass.qid > 0 && bean.isInQun) {
                    LiveCourseUtils.openRecordCourseInQun(
                        context,
                        courseClass.qid,
                        bean.course_id.toString() + ""
                    )
                } else {
                    LiveCourseUtils.openRecordCourse(
                        context,
                        bean.course_id.toString() + ""
                    )
                }
            }

            "course_chapter" -> {
                // Chapter orders need chapterBean. Its learnMethod string is parsed to an integer
                // for LessonParams, and the third argument is fixed at 0.
                LiveCourseUtils.openLesson(
                    context,
                    LessonParams(
                        bean.course_id,
                        bean.chapterBean!!.id,
                        0,
                        Integer.valueOf(bean.chapterBean!!.learnMethod)
                    )
                )
            }

            "activity" -> {
                if (bean.didfinished()) {
                    text = context.resources.getString(R.string.tip_deadline_activity)
                } else {
                    ClassCenterUtils.openEventDetail(
                        context, bean.activityBean!!.id.toString() + ""
                    )
                }
            }

            "appoint_course" -> {
                LiveCourseUtils.openLiveCourse(
                    context, bean.course_id.toString() + ""
                )
            }

            "xcourse" -> {
                CourseSelectorUtils.startCourseDetail(
                    context,
                    bean.uid.toString() + "",
                    bean.productId.toString() + ""
                )
            }
        }
        // Types not listed in the when do nothing above and fall through to return false here.
        if (!TextUtils.isEmpty(text)) {
            MyAlertDialog.Builder(context)
                .setMessage(text).setCancelable(true)
                .setNegativeButton(
                    R.string.str_ok,
                    null
                ).create().show()
            return true
        }
        return false
    }

}
