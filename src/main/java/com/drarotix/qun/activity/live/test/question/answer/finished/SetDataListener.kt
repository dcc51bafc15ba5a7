package com.drarotix.qun.activity.live.test.question.answer.finished

import com.drarotix.qun.activity.live.test.question.model.Question

/**
 * A question page that its host hands the question to show.
 */
interface SetDataListener {
    fun setData(item: Question)
}
