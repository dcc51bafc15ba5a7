/*
 * Contract for seek bar helpers that convert between bar progress and playback milliseconds and
 * keep the bar and its time labels in step.
 */
package com.drarotix.qun.activity.room.note.mode

import android.widget.TextView

interface ISeekBarHelper {
    fun updateTotalTime()

    fun updateProgress(progress: Int, currentTimeView: TextView?, totalView: TextView?)
    fun updateCurrentTime(progress: Int)

    fun applyChanges()

    /**
     * 设置进度条当前时间
     */
    fun updateProgressByTime(time: Long)

    /**
     * 拖动进度条时的当前时间
     */
    fun progressToTime(progress: Int): Long

    /**
     * 触屏进度条时获取当前时间
     */
    fun progressToTimeOnTouch(progress: Int, fromUser: Boolean): Long
}
