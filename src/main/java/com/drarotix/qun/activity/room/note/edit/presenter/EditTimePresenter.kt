/*
 * Keeps a playback position for a note being edited, lets the user move it by fixed steps or pick
 * it in a progress dialog, and seeks the player to it. Every change is checked by isInSegment
 * against the optional allowed segments. seekToPosition then tells the hosting fragment, if it
 * implements ICallback, and seeks the media controller found on the activity. A value picked in
 * the dialog comes back as a fragment result and takes the same checked path. initViews must be
 * called to wire the buttons and the visibility rule.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.databinding.LayoutEditNoteTime25Binding
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ToastUtil

class EditTimePresenter(
    private val fragment: Fragment,
    position: Long,
    ls: LongArray?,
    private val strictMode: Boolean,
    private val stepSeconds: Int = 30
) {
    /**
     * One allowed range; both ends count as inside, since isInSegment compares with <= on each
     * side.
     */
    private data class Segment(val start: Long, val end: Long)

    /**
     * Changed only by stepping or setPositionChecked, each after isInSegment accepts the new
     * value; the constructor value is taken unchecked.
     */
    var position: Long = position
        private set
    /**
     * Set by initViews to 7/8 of the screen height in pixels; it stays 0 until then.
     */
    private var screenLimit = 0
    private val segments = ArrayList<Segment>()
    private val clickGuard = TooFastUtil()

    interface ICallback {
        fun onPositionChanged(position: Long)
    }

    init {
        // ls holds flattened start/end pairs of the allowed segments
        if (ls != null) {
            // An odd length leaves the last value unused; for example [10, 20, 40, 50] gives the
            // segments 10..20 and 40..50.
            repeat(ls.size / 2) { i ->
                segments.add(Segment(ls[i * 2], ls[i * 2 + 1]))
            }
        }
        // Tied to the fragment's lifecycle, this receives the value chosen in SelectProgressDialog
        // and runs it through the same check as the step buttons.
        fragment.parentFragmentManager.setFragmentResultListener("select_progress_result", fragment) { _, bundle ->
            setPositionChecked(SelectProgressDialog.getProgress(bundle))
        }
    }

    /**
     * With no segments every value passes. A rejected value also shows a toast: one message in
     * strict mode when the value is before the first segment's start, another in every other case,
     * so callers need not report the failure themselves.
     */
    private fun isInSegment(value: Long): Boolean {
        if (segments.isEmpty()) return true
        segments.forEach { seg ->
            if (seg.start <= value && value <= seg.end) return true
        }
        if (value < segments[0].start && strictMode) {
            ToastUtil.show(R.string.str_8_9_kssjxyjssj)
        } else {
            ToastUtil.show(R.string.str_8_9_yyddqjct)
        }
        return false
    }

    private fun dismissProgressDialog() {
        // Uses the same tag as showSelectDialog, so a picker that is already visible is closed
        // before another is shown.
        fragment.requireActivity().supportFragmentManager.findFragmentByTag("EditTime").let {
            if (it is SelectProgressDialog && it.isVisible) it.dismissAllowingStateLoss()
        }
    }

    private val mediaController: IMediaController?
        get() {
            // Looked up on each access; it is null when the fragment is detached or the activity
            // does not implement IGetMediaController, and then seeks are skipped.
            val activity = fragment.activity
            return if (activity is IGetMediaController) activity.getPlayController() else null
        }

    private fun showTimeView(binding: LayoutEditNoteTime25Binding) {
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun notifyCallback() {
        if (fragment is ICallback) {
            fragment.onPositionChanged(position)
        }
    }

    private fun seekToPosition() {
        // The fragment is told first, then the player seeks to the same value.
        notifyCallback()
        mediaController?.seekTo(position)
    }

    fun stepBackward() {
        // Only the target position is checked against zero, so a step from 10 with stepSeconds 30
        // does nothing.
        if (position - stepSeconds >= 0 && isInSegment(position - stepSeconds)) {
            position -= stepSeconds
            seekToPosition()
        }
    }

    fun stepForward() {
        // Without a controller the duration is 0, so for a non-negative position no forward step
        // happens. Only the current position, not the target, is compared with the duration.
        val duration = mediaController?.duration ?: 0L
        if (position < duration && isInSegment(position + stepSeconds)) {
            position += stepSeconds
            seekToPosition()
        }
    }

    fun showSelectDialog() {
        dismissProgressDialog()
        // The dialog gets the current position and the duration, which is 0 when there is no
        // controller.
        val duration = mediaController?.duration ?: 0L
        SelectProgressDialog.newInstance(position, duration).show(
            fragment.requireActivity().supportFragmentManager,
            "EditTime"
        )
    }

    fun initViews(layout: ViewGroup, timeBinding: LayoutEditNoteTime25Binding) {
        // For example a 1600 px screen gives a limit of 1400.
        screenLimit = ScreenUtils.getScreenHeight(fragment.requireContext()) * 7 / 8
        val listener = ViewTreeObserver.OnGlobalLayoutListener { updateVisibility(timeBinding, layout) }
        // The layout listener is registered only while the layout is attached to a window and is
        // removed on detach.
        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver?.addOnGlobalLayoutListener(listener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            }
        })
        timeBinding.tvTime.setOnClickListener { onSelectClick() }
        timeBinding.btnLastSecond.setOnClickListener { onMinusClick() }
        timeBinding.btnNextSecond.setOnClickListener { onPlusClick() }
    }

    // Hides the time bar while the layout ends above 7/8 of the screen height
    private fun updateVisibility(binding: LayoutEditNoteTime25Binding, parent: ViewGroup) {
        val timeView = binding.contentLayout
        // With a limit of 1400, a layout ending at 1200 hides the bar, while one ending at 1400 or
        // lower on screen shows it.
        if (parent.bottom < screenLimit) {
            timeView.visibility = View.GONE
        } else {
            // Showing is posted to the view's queue instead of being done inside the layout
            // callback.
            timeView.post { showTimeView(binding) }
        }
    }

    private fun onSelectClick() {
        // Taps that clickGuard reports as too fast are dropped, so the dialog is not opened twice.
        if (clickGuard.isTooFast()) return
        showSelectDialog()
    }

    private fun onMinusClick() = stepBackward()

    private fun onPlusClick() = stepForward()

    /**
     * This is also the entry point for the dialog result; a rejected value keeps the old position,
     * and the toast from isInSegment is the only effect.
     */
    fun setPositionChecked(progress: Long) {
        if (isInSegment(progress)) {
            position = progress
            seekToPosition()
        }
    }
}
