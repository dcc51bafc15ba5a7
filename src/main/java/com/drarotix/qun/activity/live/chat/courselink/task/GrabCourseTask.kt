/*
 * Starts a course grab from the live chat: given course data, it marks that course as current in
 * CourseLinkSource, fills an ExplainPointBean with the sale chapter and course ids, and passes it
 * to a JumpCourseByIdsUtil as an item click. The listener from setNextPageListener is handed to
 * the util on each grab, so it must be set before grabCourse to apply.
 */
package com.drarotix.qun.activity.live.chat.courselink.task

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.test.wrong.utils.JumpCourseByIdsUtil
import com.drarotix.qun.activity.live.test.wrong.utils.JumpCourseByIdsUtil.OnJumpNextPageListener
import com.drarotix.qun.activity.live.test.wrong.view.ExplainPointBean
import com.drarotix.qun.activity.live.widget.IGetLiveModel

class GrabCourseTask {

    private var activity: BaseActivity? = null

    /**
     * Created on the first grab with that grab's activity and reused afterwards, so later grabs
     * keep the first activity's util.
     */
    private var jumpUtil: JumpCourseByIdsUtil? = null

    /**
     * Copied into jumpUtil on every grabCourse call; a change here reaches the util only at the
     * next grab.
     */
    private var nextPageListener: OnJumpNextPageListener? = null

    private var courseData: CourseData? = null
    private var model: IGetLiveModel? = null

    /**
     * 设置抢课
     */
    fun grabCourse(activity: BaseActivity, courseData: CourseData?, model: IGetLiveModel) {
        // A null course makes the call do nothing: no state is stored and no jump is made.
        if (courseData != null) {
            this.activity = activity
            this.courseData = courseData
            this.model = model
            CourseLinkSource.setCurrentCourse(courseData)
            if (null == jumpUtil) {
                jumpUtil = JumpCourseByIdsUtil(activity)
            }
            jumpUtil?.setNextPageListener(nextPageListener)
            val explainPointBean = ExplainPointBean(0, 0, 0, "")
            // Missing marketing info or sale chapter id falls back to 0; for example, a course
            // with no marketing info gets saleChapterId 0, and root_xid and src_xid of "0".
            explainPointBean.saleChapterId = courseData.getMarketingInfo()?.getSaleChapterId() ?: 0L
            explainPointBean.saleCourseId = courseData.getId()
            explainPointBean.root_type = "5000"
            explainPointBean.root_xid =
                (courseData.getMarketingInfo()?.getSaleChapterId() ?: 0L).toString() + ""
            explainPointBean.src_type = "5000"
            explainPointBean.src_xid = (courseData.getMarketingInfo()?.getSaleChapterId() ?: 0L).toString() + ""
            explainPointBean.xid = courseData.getId().toString() + ""
            // The view argument is null, so the bean alone carries the data for the jump.
            jumpUtil?.onClickItem(null, explainPointBean)
        }
    }

    fun setNextPageListener(listener: OnJumpNextPageListener) {
        this.nextPageListener = listener
    }
}
