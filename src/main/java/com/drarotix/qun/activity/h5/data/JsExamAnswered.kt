/*
 * Holds one answered exam question that Gson reads from snake_case JSON, and turns it into a
 * SubmitAnswerSuccessFlag.
 */
package com.drarotix.qun.activity.h5.data

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag

data class JsExamAnswered(
        @SerializedName("question_id")
        private var questionId: Int,
        @SerializedName("chat_id")
        private var chatId: Int,
        @SerializedName("is_right")
        private var isRight: Int) {

    fun toSuccessFlag(): SubmitAnswerSuccessFlag {
        // is_right counts as correct only when it equals 1; 0 or any other value gives false.
        return SubmitAnswerSuccessFlag(
                questionId.toString(), chatId.toLong(), isRight == 1)
    }
}
