/*
 * Posts the talk mode to /v1/live/talk_mode, identifying the session by qid, course, chapter and
 * token.
 */
package com.drarotix.qun.activity.live.live.report

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

object InteractReporter {

    // 上报互动模式
    fun reportTalkMode(activity: BaseActivity?, bean: EnterClassModel, allow: Boolean) {
        // A null activity means no request is sent.
        activity ?: return
        ApiWorkflow.request(activity, ApiEnqueue.Builder("/v1/live/talk_mode").apply {
            addLong("qid", bean.qunId)
            addLong("course_id", bean.courseId)
            addLong("chapter_id", bean.chapterId)
            addString("token", bean.token)
            // allow sends 2 and disallow sends 1.
            addInt("talk_mode", if (allow) 2 else 1)
        })
    }
}
