/*
 * Header content presenter with no behaviour of its own: it stores the nullable activity context,
 * which it never reads, and is built through create() like the other header parts.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderContentPresenter(private val activityContext: ICorrectActivityContext?) : HeaderContentInteract.IPresenter {

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderContentPresenter {
            return HeaderContentPresenter(context)
        }
    }

}
