/*
 * Turns a click on an explanation point into navigation. onClickItem stores the bean,
 * requestBuyStatus posts a buy-status query, and the shared workflowListener picks the destination
 * when the reply arrives. A positive saleCourseId changes both the query (live_course with the
 * sale id) and the destination (live course detail) away from the chapter path. Every step reads
 * the stored explainPoint with !!, so onClickItem must run first, and each reply is handled
 * against whichever bean was stored last.
 */
package com.drarotix.qun.activity.live.test.wrong.utils

import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.InputExtra
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.test.wrong.view.ExplainPointBean
import com.drarotix.qun.activity.live.utils.JumpChapterUtils
import com.drarotix.qun.activity.live.utils.JumpLiveCourseDetailWorkflow
import com.drarotix.qun.activity.room.utils.JumpRoomWorkflow
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * 直播讲解 跳转课程
 *
 */
class JumpCourseByIdsUtil(val context: BaseActivity) : OnClickItemListener {

    /**
     * Set by onClickItem and read by both response callbacks; it is null until the first click.
     */
    private var explainPoint: ExplainPointBean? = null
    private var nextPageListener: OnJumpNextPageListener? = null
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            BaseActivityUtils.resetTooFastTimer()
            //根据购买状态处理跳转
            if (JumpChapterUtils.handleBuyStatus(context, explainPoint!!, json)) {
                if (null != nextPageListener) {
                    nextPageListener?.onNextPage(true)
                }
                return
            }
            // Question id from the reply, 0 when the key is absent; only the room jump uses it.
            val qid = SJ.getLong(json, "qid", 0)
            if (hasSaleCourse()) {//直播课，进详情
                JumpLiveCourseDetailWorkflow("", context, explainPoint!!.saleCourseId.toString()).execute()
            } else {
                JumpRoomWorkflow(context,
                        LessonParams(explainPoint!!.courseId,
                                explainPoint!!.chapterId,
                                qid, 0, false,
                                "", false, -1,
                                InputExtra(noteId = explainPoint!!.noteId))).loadChapterDetail()
            }
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            // On a failed query the live course detail page opens anyway, with the sale id when
            // there is one and the plain course id otherwise.
            JumpLiveCourseDetailWorkflow("", context, getCourseIdText()).execute()
        }
    }

    fun onClickItem(view: View?, bean: ExplainPointBean) {
        explainPoint = bean
        requestBuyStatus()
    }

    private fun getCourseIdText(): String {
        if (hasSaleCourse()) {
            return explainPoint!!.saleCourseId.toString()
        } else {
            return explainPoint!!.courseId.toString()
        }
    }

    private fun hasSaleCourse(): Boolean {
        // A saleCourseId of 0, the default, or any negative value means the chapter path.
        return explainPoint!!.saleCourseId > 0
    }

    fun setNextPageListener(nextPageListener: OnJumpNextPageListener?) {
        this.nextPageListener = nextPageListener
    }

    /**
     * 请求购买状态
     */
    private fun requestBuyStatus() {
        val apiEnqueue = ApiEnqueue.Builder("/v3/course/buy/status")
        if (hasSaleCourse()) {
            apiEnqueue.addString("ctype", "live_course")
            apiEnqueue.addLong("cid", explainPoint!!.saleCourseId)
        } else {
            apiEnqueue.addString("ctype", "course_chapter")
            apiEnqueue.addLong("cid", explainPoint!!.chapterId)
        }
        ApiWorkflow.request(context, apiEnqueue, workflowListener, true,false, false)
    }

    fun interface OnJumpNextPageListener {
        fun onNextPage(isNext: Boolean)
    }

}
