/*
 * A bar that inflates the start-lesson layout, forwards taps on its start and speed controls to a
 * presenter, and shows state text that the presenter pushes back through setText. The presenter
 * arrives later through setPresenter, and the null-safe calls make taps before then do nothing.
 * The bar keeps no state besides the presenter and the views it found.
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
internal class StartLessonBar : FrameLayout, StartLessonBarContract.IView {

    /**
     * Stays null until setPresenter is called; nothing clears it again.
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
        // Inflating with this as parent attaches the layout as a child and returns this bar, so
        // the lookups below search the inflated content.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_start_lesson_bar, this)

        startButton = view.findViewById(R.id.tv_start)
        // The non-null assertion throws during construction if the layout has no tv_start.
        startButton!!.setOnClickListener {
            onStartClicked(it)
        }

        stateText = view.findViewById(R.id.tv_state)
        // The speed view is not kept, since only its listener is needed; a layout without tv_speed
        // throws here.
        view.findViewById<View>(R.id.tv_speed).setOnClickListener {
            onSpeedClicked(it)
        }
    }

    private fun onSpeedClicked(v: View?) {
        presenter?.openSpeedTest()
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

    fun setStartButtonEnable(enable: Boolean) {
        startButton?.isEnabled = enable
    }

    /**
     * A Boolean overload from the contract, separate from View.setVisibility(Int), delegating to
     * ViewUtility.
     */
    override fun setVisibility(visibility: Boolean) {
        ViewUtility.setVisible(this, visibility)
    }
}
