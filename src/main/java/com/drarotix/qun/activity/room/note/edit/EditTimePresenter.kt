/*
 * Edits a playback time for the note edit dialog and keeps it inside allowed segments. The
 * optional data array is read as start/end pairs. rewind, fastForward and seekTo check each new
 * time with isInSegment. On success they store it and push it to both the fragment and the media
 * controller. showProgressDialog opens a picker under the "EditTime" tag.
 */
package com.drarotix.qun.activity.room.note.edit

import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.utils.ToastUtil

internal class EditTimePresenter(private val fragment: EditNoteDialogFragment, position: Long, data: LongArray?, private val enableEditSegment: Boolean) {

    var position: Long = position
        private set

    private val segments = ArrayList<Segment>()

    private data class Segment(val start: Long, val end: Long)

    init {
        if (data != null) {
            // An odd trailing value is dropped; for example, [1000, 2000, 5000] yields only
            // 1000..2000.
            val count = data.size / 2
            for (i in 0 until count) {
                val start = data[i * 2]
                val end = data[i * 2 + 1]
                segments.add(Segment(start, end))
            }
        }
    }


    private fun isInSegment(position: Long): Boolean {
        // No segments means no restriction; both bounds below are inclusive.
        if (segments.isEmpty()) {
            return true
        }
        for (segment in segments) {
            if (position <= segment.end && segment.start <= position) {
                return true
            }
        }
        // Only segments[0] is compared here. Example: with segments 1000..2000 and 5000..6000 and
        // editing enabled, 500 shows the first message and 3000 shows the second.
        if (position < segments[0].start && enableEditSegment) {
            ToastUtil.showToastById(R.string.str_8_9_kssjxyjssj)
        } else {
            ToastUtil.showToastById(R.string.str_8_9_yyddqjct)
        }
        return false
    }

    private fun dismissProgressDialog() {
        val activity = fragment.requireActivity()
        val fm = activity.supportFragmentManager
        // Uses the same tag as showProgressDialog, so this finds the dialog it opened.
        val f: Fragment? = fm.findFragmentByTag("EditTime")
        (f as? SelectProgressDialog)?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
    }

    private fun getMediaController(): IMediaController? {
        val activity = fragment.activity
        if (activity is IGetMediaController) {
            return activity.getPlayController()
        }
        return null
    }

    private fun applySeek() {
        // The dialog's display is updated even when there is no controller to seek.
        fragment.updateTime(position)
        getMediaController()?.seekTo(position)
    }

    fun rewind() {
        val startMS = 30
        // Steps back 30 ms only when the target is zero or more and still inside a segment.
        if (position - startMS >= 0 && isInSegment(position - startMS)) {
            position -= startMS
            applySeek()
        }
    }

    fun fastForward() {
        val startMS = 30
        // Without a controller the limit is 0, which blocks steps from any non-negative position.
        // Only the current position is compared to the limit, not the stepped one.
        val maxPosition = getMediaController()?.duration ?: 0L
        if (position < maxPosition && isInSegment(position + startMS)) {
            position += startMS
            applySeek()
        }
    }

    fun seekTo(position: Long) {
        // A rejected time leaves position unchanged and only shows a toast.
        if (isInSegment(position)) {
            this.position = position
            applySeek()
        }
    }

    fun showProgressDialog() {
        // Closes any open picker first so that two do not stack.
        dismissProgressDialog()
        val maxPosition = getMediaController()?.duration ?: 0L
        val dialog = SelectProgressDialog.newInstance(position, maxPosition)
        dialog.show(fragment.requireActivity().supportFragmentManager, "EditTime")
    }
}
