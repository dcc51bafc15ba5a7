/*
 * Base class for exam click handlers, with optional content text stored alongside.
 */
package com.drarotix.qun.activity.live.chat.listener

import com.drarotix.qun.activity.live.model.ChatExamData

abstract class OnClickPracticeListener {

    var content: String? = null

    abstract fun onExamClick(exam: ChatExamData)

    companion object
}
