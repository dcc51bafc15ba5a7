/*
 * A gray-styled lesson bar implementing FinishClassBarContract.IView. Its buttons send pause,
 * resume and finish requests to the presenter, which sends back elapsed time, break state, the
 * pause icon and the finish-button state. Compared with FinishLessonBar it uses a different layout
 * and icons, has no debug toggle, and resizes itself each time it is made visible. The paused
 * field is set only by setElapsedTime and showLiveState, and the pause button reads it to pick
 * resume or pause.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.Locale

class FinishLessonGrayBar : FrameLayout, FinishClassBarContract.IView {
    private var presenter: FinishClassBarContract.IPresenter? = null
    private var paused = false
    private var finishButton: TextView? = null
    private var stateText: TextView? = null
    private var pauseButton: TextView? = null
    /**
     * Both the finish and the pause button check this one guard instance.
     */
    private val tooFastGuard = TooFastUtil()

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
        val v = LayoutInflater.from(context)
            .inflate(R.layout.layout_finish_lesson_gray_bar, this)
        finishButton = v.findViewById(R.id.tv_end)
        finishButton!!.setOnClickListener {
            if (tooFastGuard.isTooFast) return@setOnClickListener
            showFinishDialog()
        }
        stateText = v.findViewById(R.id.tv_state)
        pauseButton = v.findViewById(R.id.tv_pause)
        pauseButton!!.setOnClickListener {
            // Ignored when the presenter is null or reports the class is not yet long enough.
            if (!tooFastGuard.isTooFast && presenter?.isClassLongEnough() == true) {
                if (paused) {
                    presenter?.resumeClass()
                } else {
                    presenter?.pauseClass()
                }
            }
        }
    }

    private fun showFinishDialog() {
        // Cancel sits on the positive button with no listener. Confirm sits on the negative button
        // and is the only path to finishClass.
        MyAlertDialog.Builder(context)
            .setMessage(R.string.prompt_finish_lesson)
            .setPositiveButton(R.string.cancel, null)
            .setNegativeButton(R.string.str_ok) { dialog, _ ->
                dialog?.dismiss()
                // Disabled first so a second finish cannot be sent until setFinishButtonEnable
                // re-enables it.
                finishButton?.isEnabled = false
                presenter?.finishClass()
            }
            .create()
            .show()
    }

    // Stretch the bar so that it ends at the right edge of the centered state text
    private fun updateWidth() {
        // Requires the parent to be a View and the layout params to be MarginLayoutParams;
        // otherwise the casts throw ClassCastException.
        val parent = parent as View
        // Parent 1080, text 200 and margin 40 give 540 + 100 - 40 = 600. A state text not yet
        // measured contributes 0.
        val w = (parent.width / 2 + stateText!!.measuredWidth / 2 - (layoutParams as ViewGroup.MarginLayoutParams).marginStart)
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        // Assigning layoutParams requests a new layout, so it happens only when the width really
        // changes.
        if (lp.width != w) {
            lp.width = w
            layoutParams = lp
        }
    }

    override fun setElapsedTime(durationInMills: Long) {
        paused = false
        pauseButton?.setText(R.string.pause_lesson)
        val pattern = context.getText(R.string.lesson_minutes).toString()
        // The value is split by 60 into two fields: 125 gives 2 and 5.
        stateText?.text = String.format(Locale.ENGLISH, pattern, durationInMills / 60, durationInMills % 60)
    }

    /**
     * Only the icon changes; paused and the button text stay as they were.
     */
    override fun setPaused(paused: Boolean) {
        val icon = if (paused) R.drawable.icon_gray_pause else R.drawable.icon_gray_play
        pauseButton?.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    override fun showLiveState() {
        paused = true
        pauseButton?.text = context.getText(R.string.continue_lesson)
        stateText?.text = context.getText(R.string.lesson_break)
    }

    override fun setFinishButtonEnable(enable: Boolean) {
        finishButton?.isEnabled = enable
    }

    override fun setPresenter(presenter: FinishClassBarContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
        // Runs only when shown, after visibility is set. Text changes while the bar stays visible
        // do not resize it.
        if (visible) updateWidth()
    }
}
