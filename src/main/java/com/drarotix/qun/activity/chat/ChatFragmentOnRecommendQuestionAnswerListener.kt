/*
 * Receives workflow results on the UI thread and does nothing with either a success or a failure.
 */
package com.drarotix.qun.activity.chat

import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

internal class ChatFragmentOnRecommendQuestionAnswerListener :
    OnWorkflowListener(){
    override fun onSuccessInUiThread(json: JSONObject) {
    }

    override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
    }
}
