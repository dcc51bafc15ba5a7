/*
 * Right-side fragment view with no child views to bind: start() only sets isVisible to false, and
 * create() builds it around a nullable activity context.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class FragmentRightView(private val activityContext: ICorrectActivityContext?) : BaseViewImpl(), FragmentRightInteract.IView {
    override fun start() {
        isVisible = false
    }

    companion object {
        fun create(context: ICorrectActivityContext?): FragmentRightView {
            return FragmentRightView(context)
        }
    }


}
