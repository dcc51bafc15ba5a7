/*
 * Checks the buy status of lessonParams.chapterId, copies the returned qid into lessonParams and
 * lets JumpChapterUtils.handleBuyStatus route the user. Only when that returns false does it load
 * the chapter room through JumpRoomWorkflow with the updated params.
 */
package com.drarotix.qun.activity.live.utils

import android.app.Activity
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.test.wrong.view.ExplainPointBean
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.utils.JumpRoomWorkflow
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class JumpChapterBuyWorkflow(s: String?, activity: Activity?,   private val lessonParams: LessonParams)
    : ApiWorkflow(s, false, activity) {

    override fun execute() {
        super.execute()
        val builder = ApiEnqueue.Builder("/v3/course/buy/status")
        builder.addString("ctype","course_chapter")
        builder.addLong("cid", lessonParams.chapterId)


        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
       val qunId = SJ.getLong(json,"qid",0)
        // This changes the LessonParams passed to the constructor; a missing qid stores 0.
        lessonParams.qunId = qunId;
        FinishAlertDialog.log(" JumpChapterRoomWorkflow: qun id = $qunId")

        val activity = liveActivity
        if(activity!=null) {
            BaseActivityUtils.resetTooFastTimer()
            // The bean carries the chapter id and the extra course id, which handleBuyStatus uses
            // on its open-chapter and course-chapter routes.
            val p = ExplainPointBean(0,lessonParams.chapterId, lessonParams.getExtraCourseId(),"")
            if(JumpChapterUtils.handleBuyStatus(activity as BaseActivity, p, json)){
                return
            }
            JumpRoomWorkflow(activity as BaseActivity, lessonParams).loadChapterDetail()

        }
    }

}
