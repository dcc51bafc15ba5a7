/*
 * Adds nothing to BaseViewImpl beyond holding the activity context; create only constructs an
 * instance for that context.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class CorrectStartVew(
    private val activityContext: ICorrectActivityContext
) : BaseViewImpl(), CorrectStartInteract.IView {
    companion object {
        fun create(context: ICorrectActivityContext): CorrectStartVew {
            return CorrectStartVew(context)
        }
    }

}
