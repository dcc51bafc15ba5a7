/*
 * Drives a class-control bar with end and pause/resume buttons and a state label, passing clicks
 * to a presenter set through setPresenter. The paused field decides whether a pause-button tap
 * resumes or pauses. setElapsedTime clears it and showLiveState sets it, so those presenter calls
 * keep the button's label and its meaning in step. Ending asks for confirmation first and disables
 * the end button before calling finishClass.
 */
package com.drarotix.qun.activity.room.live.speaker

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter
import com.drarotix.qun.view.common.MyAlertDialog

import java.util.Locale

/**
 * <Pre>
 * 课程结束与暂停按钮
 */
class FinishClassViewImpl(
        private val activity: BaseActivity
) : FinishClassBarContract.IView {
    /**
     * The stub is inflated during construction, and a ViewStub can be inflated only once, so build
     * only one instance per activity layout.
     */
    private val barView = activity.findViewById<ViewStub>(R.id.vs_record_live_bar).inflate()
    private val endButton = barView.findViewById<TextView>(R.id.tv_end)
    private val stateText = barView.findViewById<TextView>(R.id.tv_state)
    private val pauseButton = barView.findViewById<TextView>(R.id.tv_pause)
    /**
     * Null until setPresenter is called; clicks before then do nothing because of the safe calls.
     */
    private var presenter: FinishClassBarContract.IPresenter? = null

    /** 暂停 */
    private var paused = false

    init {
        endButton.setOnClickListener {
            showEndDialog()
        }
        // Pausing also pauses the mix presenter when the activity provides one; resuming does not
        // touch it.
        pauseButton.setOnClickListener {
            if (paused) {
                presenter?.resumeClass()
            } else {
                presenter?.pauseClass()
                if (activity is IGetMixPresenter){
                    activity.getMixPresenter()?.pause()
                }
            }
        }
    }

    /** 显示结束对话框 */
    private fun showEndDialog() {
        MyAlertDialog.Builder(activity).run {
            setMessage(R.string.prompt_finish_lesson)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.str_ok) { dialog, which ->
                dialog.dismiss()
                // Disabled before finishClass so that a second confirmation cannot send another
                // finish request.
                endButton.setEnabled(false)
                presenter?.finishClass()
            }
            create()
        }.show()
    }

    override fun setElapsedTime(duration: Long) {
        paused = false
        pauseButton.setText(R.string.pause_lesson)
        val tips = activity.getText(R.string.lesson_minutes).toString()
        // Splits duration by 60, so 125 gives 2 and 5 to the format string; Locale.ENGLISH keeps
        // the digits in ASCII form.
        stateText.text = String.format(Locale.ENGLISH, tips, duration / 60, duration % 60)
    }

    override fun setPaused(isPaused: Boolean) {
        // Sets only the icon; the paused field and the button text are left unchanged.
        val iconRes = if (isPaused) R.drawable.img_2_pause else R.drawable.img_2_play
        pauseButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    override fun showLiveState() {
        paused = true
        pauseButton.text = activity.getText(R.string.continue_lesson)
        stateText.text = activity.getText(R.string.lesson_break)
    }

    override fun setFinishButtonEnable(enable: Boolean) {
        endButton.isEnabled = enable
    }

    fun setPauseEnabled(enable: Boolean) {
        pauseButton.isEnabled = enable
    }

    override fun setPresenter(presenter: FinishClassBarContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setVisibility(visible: Boolean) {
        barView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
