/*
 * Header presenter with no behaviour beyond HeaderContentInteract.IPresenter; it stores the
 * nullable activity context and is built through create().
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderPresenter(private val activityContext: ICorrectActivityContext?): HeaderContentInteract.IPresenter {

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderPresenter {
            return HeaderPresenter(context)
        }
    }
}
