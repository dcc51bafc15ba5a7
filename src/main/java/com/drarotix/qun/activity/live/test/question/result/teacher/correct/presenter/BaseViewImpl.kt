/*
 * Default view base that reports visible and keeps the anchor passed to attach as its root view.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View

open class BaseViewImpl : BaseView {

    protected var isVisible = true
    protected var rootView: View? = null

    override fun isShown(): Boolean {
        return isVisible
    }

    override fun attach(anchorView: View?, isOnlyOverride: Boolean) {
        rootView = anchorView
    }

    override fun start() {
        super.start()
    }
}
