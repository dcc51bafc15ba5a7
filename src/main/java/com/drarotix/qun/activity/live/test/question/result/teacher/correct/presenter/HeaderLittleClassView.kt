/*
 * Header view for the little-class statistics entry. start() binds tv_little_class from rootView
 * and registers this class as its click listener. A click fetches the presenter for 5 from the
 * activity context and calls its openReport(). Nothing is bound unless rootView is set before
 * start() runs.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

/**
 * 小班统计
 */
class HeaderLittleClassView(private val activityContext: ICorrectActivityContext?)
    : BaseViewImpl(), HeaderLittleClassInteract.IView, View.OnClickListener {

    /**
     * Stays null when there is no root view or the layout has no tv_little_class.
     */
    private var littleClassText: TextView?= null

    override fun start() {
        initViews()
        isVisible = null == littleClassText
    }

    /**
     * Dispatches by view id and ignores ids other than tv_little_class; a null presenter turns the
     * click into a no-op.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.tv_little_class -> {
                val presenter = activityContext?.getPresenter(5)
                        as HeaderLittleClassInteract.IPresenter?
                presenter?.openReport()
            }
        }
    }

    fun initViews() {
        // Without a root view no listener is attached, so clicks are never handled.
        val root = rootView ?: return
        littleClassText = root.findViewById<TextView>(R.id.tv_little_class)
        littleClassText?.setOnClickListener(this)
    }

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderLittleClassView {
            return HeaderLittleClassView(context)
        }
    }
}
