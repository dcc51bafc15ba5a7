/*
 * Works like StartLessonBar but inflates the gray layout and has no speed control. Only the start
 * button reaches the presenter, and the presenter pushes state text back through setText. Taps
 * before setPresenter do nothing because the calls are null-safe.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.speaker.StartLessonBarContract
import com.drarotix.qun.utils.ViewUtility

/**
 * 开始上课的View
 */
internal class StartLessonGrayBar : FrameLayout, StartLessonBarContract.IView {

    /**
     * Stays null until setPresenter is called.
     */
    private var presenter: StartLessonBarContract.IPresenter? = null
    private var startButton: TextView? = null
    private var stateText: TextView? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Attaches the gray layout as a child of this bar; the returned view is the bar itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_start_lesson_gray_bar, this)

        startButton = view.findViewById(R.id.tv_start)
        // Throws during construction if the gray layout lacks tv_start.
        startButton!!.setOnClickListener {
            onStartClicked(it)
        }

        // If tv_state is absent this stays null, and setText then does nothing.
        stateText = view.findViewById(R.id.tv_state)
    }

    private fun onStartClicked(v: View?) {
        presenter?.startLesson()
    }

    override fun setText(text: String) {
        stateText?.text = text
    }

    override fun setPresenter(presenter: StartLessonBarContract.IPresenter) {
        this.presenter = presenter
    }

    /**
     * Not part of the contract, so callers need the concrete type to toggle the start button.
     */
    fun setStartButtonEnable(enable: Boolean) {
        startButton?.isEnabled = enable
    }

    override fun setVisibility(visibility: Boolean) {
        ViewUtility.setVisible(this, visibility)
    }
}
