/*
 * Submit presenter with no behaviour beyond HeaderSubmitInteract.IPresenter; it keeps the nullable
 * activity context and is built through create().
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderSubmitPresenter(private val activityContext: ICorrectActivityContext?)
    : HeaderSubmitInteract.IPresenter{

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderSubmitPresenter {
            return HeaderSubmitPresenter(context)
        }
    }
}
