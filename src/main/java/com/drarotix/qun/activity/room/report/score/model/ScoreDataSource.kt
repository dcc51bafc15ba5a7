/*
 * Loads the scores for a whole paper for one user and exam, and hands the parsed ScoreResponse to
 * callBack.onScoreLoaded. ApiWorkflow runs the request against this activity, and requestListener
 * forwards only successes, so callBack must be set before requestUserScore is called.
 */
package com.drarotix.qun.activity.room.report.score.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class ScoreDataSource(private val activity: BaseActivity) {

    var callBack: CallBack? = null

    private val requestListener = object : BaseOnApiModelListener<ScoreResponse>() {
        override fun onSuccess(response: ScoreResponse) {
            callBack?.onScoreLoaded(response)
        }
    }

    // 获取整张试卷得分
    fun requestUserScore(uid: Long, examId: Long) {
        val builder = ApiEnqueue.Builder("/v2/course/live/paper/user_score")
        builder.addLong("uid", uid)
        builder.addLong("exam_id", examId)
        ApiWorkflow.request(activity, builder, requestListener)
    }

    interface CallBack {
        fun onScoreLoaded(response: ScoreResponse)
    }

    /**
     * Extends ApiResponse so the listener can be typed with it; score_list and user_info may be
     * absent, so both are nullable.
     */
    data class ScoreResponse(
        @SerializedName("score_list")
        val scoreList: List<Score>?,
        @SerializedName("user_info")
        val userInfo: UserInfo?,
        @SerializedName("need_corrected")
        val needCorrected: Int,
    ) : ApiResponse()
}
