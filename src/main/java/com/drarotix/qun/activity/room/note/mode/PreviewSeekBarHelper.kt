/*
 * Drives the seek bar for the preview scene, where the bar shows a shortened timeline: each
 * point's startMs..endMs range is cut out and playback past the finish action is dropped.
 * toPreviewTime maps player milliseconds onto that timeline and expandToPlaybackTime maps back, so
 * labels and progress use preview time while progressToTime and progressToTimeOnTouch return
 * player time.
 */
package com.drarotix.qun.activity.room.note.mode

import android.widget.TextView
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.widget.PointSeekBar
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.MultiMediaPlayHelper
import java.lang.ref.WeakReference

internal class PreviewSeekBarHelper(
    segmentDataSource: SegmentDataSourceImpl,
    private val dataSource: SeekBarDataSource,
    private val multiMediaHelper: MultiMediaPlayHelper<*>
) : ISeekBarHelper {
    private val segmentRef = WeakReference(segmentDataSource)
    private var seekBar: PointSeekBar? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var maxProgress = 1000

    constructor(
        segmentDataSource: SegmentDataSourceImpl,
        dataSource: SeekBarDataSource,
        helper: MultiMediaPlayHelper<*>,
        mBinding: LayoutMediaControllerBinding
    ) : this(segmentDataSource, dataSource, helper) {
        mBinding.also {
            seekBar = it.seekBar
            currentTimeView = it.progressTxt
            totalTimeView = it.durationTxt
            maxProgress = if (seekBar != null) seekBar!!.max else 1000
            updateTotalTime()
        }
    }

    private fun timeToProgress(time: Long): Int {
        val duration = getPreviewDuration()
        return if (duration == 0L) 0 else (maxProgress * toPreviewTime(time) / duration).toInt()
    }

    private fun progressToPosition(progress: Int): Long =
        progress.toLong() * getPreviewDuration() / maxProgress

    private fun formatProgressTime(progress: Int): String {
        val time = progressToPosition(progress)
        return (MediaUtil.formatTime(time))
    }

    fun getPreviewDuration(): Long {
        val segment = segmentRef.get()
        //获取结束讲课点
        val finishAction = segment?.finishAction
        // Falls back to Long.MAX_VALUE, so the full player duration is used when the segment is
        // gone or has no finish action. Example: a total of 100000, a finish at 80000 and one 5000
        // ms cut before it give 75000.
        val finishActionTime =
            segment?.let { finishAction?.positionMs ?: Long.MAX_VALUE } ?: Long.MAX_VALUE
        val time = multiMediaHelper.totalDuration.coerceAtMost(finishActionTime)
        return toPreviewTime(time)
    }

    private fun setCurrentTimeText(time: Long) {
        currentTimeView?.text = (MediaUtil.formatTime(time))
    }

    override fun updateTotalTime() {
        // Resets the bar and the current label to 0 every time the total is refreshed.
        seekBar?.progress = 0
        setCurrentTimeText(0)
        totalTimeView?.text = MediaUtil.formatTime(getPreviewDuration())
        // Markers are drawn only when isNotInCase is explicitly false; a collected segment skips
        // them.
        if (segmentRef.get()?.isNotInCase == false)
            seekBar?.setPointData(dataSource.getShowData(getPreviewDuration()))
    }

    override fun updateProgress(progress: Int, cb: TextView?, tb: TextView?) {
        seekBar?.progress = progress
        cb?.text = (formatProgressTime(progress))
        tb?.text = (MediaUtil.formatTime(getPreviewDuration()))
    }

    override fun updateCurrentTime(progress: Int) {
        setCurrentTimeText(progressToPosition(progress))
    }

    /**
     * Takes player time and converts it once for the label; timeToProgress does its own
     * conversion.
     */
    override fun updateProgressByTime(time: Long) {
        setCurrentTimeText(toPreviewTime(time))
        seekBar?.progress = timeToProgress(time)
    }

    override fun progressToTime(progress: Int): Long {
        return expandToPlaybackTime(progressToPosition(progress))
    }

    override fun progressToTimeOnTouch(progress: Int, fromUser: Boolean): Long {
        val time = getPreviewDuration() * progress / maxProgress
        // Snapping happens in preview time, with a range of 1/40 of the preview duration for user
        // touches and 1/20 otherwise, before the result is expanded back to player time.
        val mMilliseconds = dataSource.snapToPoint(time, getPreviewDuration() / if (fromUser) 40 else 20)
        return expandToPlaybackTime(mMilliseconds).also {
            ControlExManager.log(" preview bar: findNearClick progress=$progress position=$time barMs=$mMilliseconds result=$it")
        }
    }

    override fun applyChanges() {
        segmentRef.get()?.also {
            NoteUtils.fillSeekBarData(dataSource, it.getUploadRemarkList(), null, false)
        }
    }

    fun toPreviewTime(time: Long): Long {
        segmentRef.get()?.also {
            var result = time
            // Points are applied in list order, and the walk stops at the first point whose
            // previewMs is not passed. Example: start 10000, end 15000, previewMs 10000: time
            // 20000 becomes 15000, and time 12000 falls inside the cut and is clamped to 10000.
            it.getPointList().forEach { point ->
                if (result <= point.previewMs) return result
                result -= point.endMs - point.startMs
                if (result < point.previewMs) result = point.previewMs
            }
            return result
        }
        return  time
    }

    fun expandToPlaybackTime(time: Long): Long {
        segmentRef.get()?.also {
            var result = time
            // Adds back each cut length until it reaches a point that starts at or after the time:
            // with the same point, 15000 becomes 20000, while 8000 is returned unchanged.
            it.getPointList().forEach { point ->
                if (result <= point.startMs) return result
                result += point.endMs - point.startMs
            }
            return result
        }
        return  time
    }

}
