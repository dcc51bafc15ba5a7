/*
 * Tells the server which view the live board should put first: "main_video" when isMain is true,
 * otherwise "main_board", with the model's qid, course, chapter and token.
 */
package com.drarotix.qun.activity.room.live.utils

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

object RequestTopUtils {
    fun sendBoardMessage(
        activity: BaseActivity,
        model: EnterClassModel,
        isMain: Boolean
    ) {
        // Nothing is sent until the live has started.
        if (!LiveStatusSupplier.isLiveStarted()) {
            return
        }
        val builder = ApiEnqueue.Builder("/v1/live/add_board_msg")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addString("type", if (isMain) "main_video" else "main_board")
        // No listener is passed, so this method does nothing with the server's reply.
        ApiWorkflow.request(activity, builder)
    }
}
