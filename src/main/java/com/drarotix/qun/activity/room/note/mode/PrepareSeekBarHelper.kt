/*
 * Drives the seek bar for the prepare scene: progress maps linearly onto the player's full
 * duration, markers from SeekBarDataSource are drawn on the bar, and touch positions snap toward a
 * marker. applyChanges only refills the data source from the segment source; the bar receives the
 * new markers when updateTotalTime next runs.
 */
package com.drarotix.qun.activity.room.note.mode

import android.widget.TextView
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.widget.PointSeekBar
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.MultiMediaPlayHelper
import java.lang.ref.WeakReference

internal class PrepareSeekBarHelper(
    segmentDataSource: SegmentDataSourceImpl,
    private val dataSource: SeekBarDataSource
) : ISeekBarHelper {
    /**
     * Held weakly, so applyChanges does nothing once the segment source has been collected.
     */
    private val segmentRef = WeakReference(segmentDataSource)
    private var seekBar: PointSeekBar? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    /**
     * Stays null with the primary constructor, which makes getDuration 0 and every conversion
     * yield 0.
     */
    private var multiMediaHelper: MultiMediaPlayHelper<*>? = null
    private var maxProgress = 1000

    constructor(
        segmentDataSource: SegmentDataSourceImpl,
        dataSource: SeekBarDataSource,
        helper: MultiMediaPlayHelper<*>,
        mBinding: LayoutMediaControllerBinding
    ) : this(segmentDataSource, dataSource) {
        // Assigned before updateTotalTime below, so that the first duration label and marker
        // layout use the real duration.
        multiMediaHelper = helper
        mBinding.also {
            seekBar = it.seekBar
            currentTimeView = it.progressTxt
            totalTimeView = it.durationTxt
            maxProgress = if (seekBar != null) seekBar!!.max else 1000
            seekBar?.progress = 0
            currentTimeView?.text = MediaUtil.formatSeconds(0)
            updateTotalTime()
        }
    }

    /**
     * Before the helper is set, getDuration is 0 and the progress is 0.
     */
    private fun timeToProgress(time: Long): Int {
        val duration = getDuration()
        return if (duration == 0L) 0 else (maxProgress * scaleTime(time) / duration).toInt()
    }

    private fun progressToPosition(progress: Int): Long =
        progress.toLong() * getDuration() / maxProgress
    open fun getDuration(): Long {
        return multiMediaHelper?.totalDuration ?: 0
    }

    open fun scaleTime(time: Long): Long = time
    open fun toPlaybackTime(time: Long): Long = time
    private fun setCurrentTimeText(time: Long) {
        currentTimeView?.text = (MediaUtil.formatTime(time))
    }

    override fun updateTotalTime() {
        totalTimeView?.text = (MediaUtil.formatTime(getDuration()))
        // Markers are laid out against the current duration, so this must run again whenever the
        // duration or the marker data changes.
        seekBar?.setPointData(dataSource.getShowData(getDuration()))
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

    override fun progressToTimeOnTouch(progress: Int, fromUser: Boolean): Long {
        // Example: with a duration of 60000, progress 250 of 1000 gives 15000 ms; the snap range
        // passed next is 60000/40 = 1500 ms for a user touch, or 60000/20 = 3000 ms otherwise.
        val time = getDuration() * progress / maxProgress
        val dataSourceTime = dataSource.snapToPoint(time, getDuration() / if (fromUser) 40 else 20)
        return dataSourceTime
    }

    override fun applyChanges() {
        // Refills the data source from the visible remarks plus the point list.
        segmentRef.get()?.also {
            NoteUtils.fillSeekBarData(dataSource, it.getVisibleRemarks(), it.getPointList(), true)
        }
    }

}
