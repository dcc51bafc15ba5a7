/*
 * A speaker's live-room bar, acting as the view side of FinishClassBarContract. Its buttons send
 * pause, resume and finish requests to the presenter. The presenter updates the bar through
 * setElapsedTime, showLiveState, setPaused and setFinishButtonEnable. The paused field is written
 * only by setElapsedTime and showLiveState, and the pause button reads it to choose between resume
 * and pause.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractEventFlag
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.Locale

class FinishLessonBar : FrameLayout, FinishClassBarContract.IView {
    /**
     * Null until setPresenter runs, and every presenter call is null-safe, so until then the pause
     * button does nothing and confirming the dialog only disables the finish button.
     */
    private var presenter: FinishClassBarContract.IPresenter? = null
    private var paused = false
    private var finishButton: TextView? = null
    private var stateText: TextView? = null
    private var pauseButton: TextView? = null
    /**
     * Starts false, so the first debug tap on the state text posts a flag of true and the next
     * posts false.
     */
    private var interactEnabled = false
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
            .inflate(R.layout.layout_finish_lesson_bar, this)
        finishButton = v.findViewById(R.id.tv_end)
        finishButton!!.setOnClickListener {
            if (tooFastGuard.isTooFast) return@setOnClickListener
            showFinishDialog()
        }
        stateText = v.findViewById(R.id.tv_state)
        // Only debuggable builds give the state text a click handler.
        if (PathUtil.isDebuggableApp()) {
            stateText!!.setOnClickListener {
                interactEnabled = !interactEnabled
                EventBusUtils.post(ChatInteractEventFlag(interactEnabled))
            }
        }
        pauseButton = v.findViewById(R.id.tv_pause)
        pauseButton!!.setOnClickListener {
            // A null presenter or a class that is not yet long enough makes the tap a no-op.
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
        // The cancel text is on the positive button, which has no listener. The confirm text is on
        // the negative button, and only that one finishes the class.
        MyAlertDialog.Builder(context)
            .setMessage(R.string.prompt_finish_lesson)
            .setPositiveButton(R.string.cancel, null)
            .setNegativeButton(R.string.str_ok) { dialog, _ ->
                dialog?.dismiss()
                // Disabled before finishClass so a second finish cannot be sent; only
                // setFinishButtonEnable turns it back on.
                finishButton?.isEnabled = false
                presenter?.finishClass()
            }
            .create()
            .show()
    }

    override fun setElapsedTime(durationInMills: Long) {
        paused = false
        pauseButton?.setText(R.string.pause_lesson)
        val pattern = context.getText(R.string.lesson_minutes).toString()
        // The value is split by 60 into two pattern fields: 125 gives 2 and 5.
        stateText?.text = String.format(Locale.ENGLISH, pattern, durationInMills / 60, durationInMills % 60)
    }

    /**
     * Changes only the icon; the paused field and the button text stay as they were.
     */
    override fun setPaused(paused: Boolean) {
        val icon = if (paused) R.drawable.img_2_pause else R.drawable.img_2_play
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

    /**
     * A Boolean overload, separate from View.setVisibility(Int). False maps to GONE, so the bar
     * takes no layout space.
     */
    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }
}
