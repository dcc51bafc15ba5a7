/*
 * Header content view whose start() sets isVisible to false without reading any child views;
 * create() builds it around a nullable activity context that it stores but never reads.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderContentView(private val activityContext: ICorrectActivityContext?): BaseViewImpl(), HeaderContentInteract.IView{

    override fun start() {
        isVisible = false
    }

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderContentView {
            return HeaderContentView(context)
        }
    }
}
