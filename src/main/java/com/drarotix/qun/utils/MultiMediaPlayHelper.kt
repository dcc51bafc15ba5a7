/*
 * Maps positions on one timeline built from a list of media items. When the first item implements
 * ILessonTime, a raw position is an item's offsetMillis plus the position inside it. An adjusted
 * position is the sum of earlier durations plus that same inner position. Otherwise both
 * conversions return their input. toAdjustedPosition locates the item with locateChildWithOffset
 * and sums with sumDurationBefore, while toRawPosition locates it with locateChild and adds the
 * offset through addPositionAt.
 */
package com.drarotix.qun.utils

import kotlin.math.max

class MultiMediaPlayHelper<T : MultiMediaPlayHelper.IGetDuration>(private val mMediaList: List<T>) {
    interface ILessonTime {
        fun offsetMillis(): Long
    }

    interface IGetDuration {
        fun getDuration(): Long
    }

    private fun addOffset(data: ILessonTime, positionMillis: Long): Long {
        return data.offsetMillis() + positionMillis
    }

    /**
     * Only the first element is checked, but the lesson-time paths cast every element to
     * ILessonTime.
     */
    private val isLessonTime: Boolean
        get() = !mMediaList.isEmpty() && mMediaList[0] is ILessonTime

    /** 真实position转换成需要显示的position  */
    fun toAdjustedPosition(rawPosition: Long): Long {
        var rawPosition = rawPosition
        if (isLessonTime) {
            // Take offsets 0 and 10000 with durations 1000 and 2000. Raw 10500 is item 1 at 500,
            // so the adjusted position is 1000 + 500 = 1500, and toRawPosition(1500) returns
            // 10500.
            val at = locateChildWithOffset(rawPosition)
            rawPosition = sumDurationBefore(at.index, at.positionMillis)
        }
        return rawPosition
    }

    /** 需要显示的position转换成真实position  */
    fun toRawPosition(adjustedPosition: Long): Long {
        var adjustedPosition = adjustedPosition
        if (isLessonTime) {
            val at = locateChild(adjustedPosition)
            adjustedPosition = addPositionAt(at.index, at.positionMillis)
        }
        return adjustedPosition
    }

    /** 根据总position计算子视频的index以及position  */
    fun locateChild(rawPosition: Long): ChildPosition {
        if (mMediaList.isEmpty()) {
            return ChildPosition(
                    0, rawPosition
            )
        }
        // Negative input counts as 0, and a position past the total clamps to the end of the last
        // item. With durations 1000 and 2000, 1500 gives (1, 500) and 5000 gives (1, 2000).
        var pos = max(0, rawPosition)
        val size = mMediaList.size
        for (i in 0 until size) {
            if (pos < mMediaList[i].getDuration()) {
                return ChildPosition(
                        i,
                        pos
                )
            }
            pos -= mMediaList[i].getDuration()
        }
        return ChildPosition(
                mMediaList.size - 1, mMediaList[mMediaList.size - 1].getDuration()
        )
    }

    /** 根据总position计算在原始子视频里的position  */
    fun locateChildWithOffset(position: Long): ChildPosition {
        if (mMediaList.isEmpty() || !isLessonTime) {
            return locateChild(position)
        }
        val size = mMediaList.size
        for (i in 0 until size) {
            val offset = (mMediaList[i] as ILessonTime).offsetMillis()
            // A position before an item's offset still matches that item and gives a negative
            // inner position. Past every item the last one is used, and the result may exceed its
            // duration.
            if (position < offset + mMediaList[i].getDuration()) {
                return ChildPosition(
                        i, position - offset
                )
            }
        }
        val offset = (mMediaList[mMediaList.size - 1] as ILessonTime).offsetMillis()
        return ChildPosition(
                mMediaList.size - 1, position - offset
        )
    }

    /** 计算所有视频的总时长  */
    val totalDuration: Long
        get() {
            var sum: Long = 0
            val size = mMediaList.size
            for (i in 0 until size) {
                sum += mMediaList[i].getDuration()
            }
            return sum
        }

    /**
     * 在 index 处的 pos 是第几个pos
     * 这里对 idx有越界检查
     */
    fun addPositionAt(index: Int, pos: Long): Long {
        return if (index in mMediaList.indices && mMediaList[index] is ILessonTime) {
            addOffset(mMediaList[index] as ILessonTime, pos)
        } else sumDurationBefore(index, pos)
    }

    /**
     * 在 index 处进行求和，如 pos在index前，则返回pos本身. index大于范围也不抛出异常
     */
    fun sumDurationBefore(index: Int, pos: Long): Long {
        var pos = pos
        // An index of 0 or less returns pos unchanged, and an index past the end adds every
        // duration.
        for (i in mMediaList.indices) {
            if (i >= index) {
                break
            }
            pos += mMediaList[i].getDuration()
        }
        return pos
    }

    class ChildPosition(val index: Int, val positionMillis: Long)
}
