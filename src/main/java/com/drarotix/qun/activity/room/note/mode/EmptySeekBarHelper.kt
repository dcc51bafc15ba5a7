/*
 * Drives a media seek bar and its time labels straight from the player's total duration, mapping
 * between bar progress and milliseconds linearly, with no markers or cut ranges. The secondary
 * constructor binds the views and resets them to zero; with the primary constructor alone, every
 * view write is skipped, though the time conversions still work.
 */
package com.drarotix.qun.activity.room.note.mode

import android.widget.TextView
import com.drarotix.qun.activity.room.widget.PointSeekBar
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.MultiMediaPlayHelper

internal class EmptySeekBarHelper(private val multiMediaHelper: MultiMediaPlayHelper<*>) :
    ISeekBarHelper {
    private var seekBar: PointSeekBar? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var maxProgress = 1000

    constructor(helper: MultiMediaPlayHelper<*>, mBinding: LayoutMediaControllerBinding) : this(helper) {
        seekBar = mBinding.seekBar
        currentTimeView = mBinding.progressTxt
        totalTimeView = mBinding.durationTxt
        // Reads the bar's own max so that the conversions below match its scale; 1000 is used only
        // when there is no bar.
        maxProgress = if (seekBar != null) seekBar!!.max else 1000
        seekBar?.progress = 0
        currentTimeView?.text = MediaUtil.formatSeconds(0)
        updateTotalTime()
    }

    /**
     * Example: max 1000, duration 60000 ms, time 15000 gives progress 250. A zero duration gives
     * progress 0.
     */
    private fun timeToProgress(time: Long): Int {
        val duration = getDuration()
        return if (duration == 0L) 0 else (maxProgress * scaleTime(time) / duration).toInt()
    }

    /**
     * The inverse of timeToProgress: progress 250 of 1000 on a 60000 ms track gives 15000 ms;
     * widening to Long first keeps the product from overflowing Int.
     */
    private fun progressToPosition(progress: Int): Long =
        progress.toLong() * getDuration() / maxProgress
    open fun getDuration(): Long = multiMediaHelper.totalDuration
    open fun scaleTime(time: Long): Long = time
    open fun toPlaybackTime(time: Long): Long = time
    private fun setCurrentTimeText(time: Long) {
        currentTimeView?.text = (MediaUtil.formatTime(time))
    }

    override fun updateTotalTime() {
        totalTimeView?.text = (MediaUtil.formatTime(getDuration()))
    }

    override fun updateProgress(progress: Int, cb: TextView?, tb: TextView?) {
        seekBar?.progress = (progress)
        val time = progressToPosition(progress)
        setCurrentTimeText(time)
        cb?.text = (MediaUtil.formatTime(time))
        tb?.text = (MediaUtil.formatTime(getDuration()))
    }

    override fun updateCurrentTime(progress: Int) {
        setCurrentTimeText(progressToPosition(progress))
    }

    override fun updateProgressByTime(time: Long) {
        setCurrentTimeText(time)
        seekBar?.progress = timeToProgress(time)
    }

    override fun progressToTime(progress: Int): Long {
        return toPlaybackTime(progressToPosition(progress))
    }

    /**
     * Returns the progress value itself, with no duration scaling and no snapping.
     */
    override fun progressToTimeOnTouch(progress: Int, fromUser: Boolean): Long = progress.toLong()

    /**
     * There is no marker data to refresh, so nothing happens here.
     */
    override fun applyChanges() {
    }

}
