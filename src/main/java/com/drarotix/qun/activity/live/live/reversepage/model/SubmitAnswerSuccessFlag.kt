/*
 * Holds an answer id and chat id with a correctness flag, false by default.
 */
package com.drarotix.qun.activity.live.live.reversepage.model

data class SubmitAnswerSuccessFlag(
    val id: String,
    val chatId: Long,
    var isRight: Boolean = false
)
