/*
 * Converts point timestamps, grouped by integer type codes, into fractional seek-bar positions and
 * answers neighbour-second queries. setPoints and setWeights store the inputs, and getShowData
 * places points in a fixed order: type 5, the weights under key 2, then types 1, 4 and 3. Except
 * for type 5, a point is dropped when it lies within 0.4% of the duration of one already placed.
 * Placed positions are kept in mCurSec, so snapToPoint reflects the last getShowData call.
 * Neighbour lookups read the stored data for types 1 to 4 directly and skip this de-duplication.
 */
package com.drarotix.qun.activity.room.point.data

import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.room.replay.pen.PenManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@StabilityInferred(parameters = 1)
class SeekBarDataSource : PenManager.IPoint {
    companion object {
        private fun log(s: String) {
            Log.d("SeekBarData", s)
        }

        /**
         * Packs a weight into the integer tens of a fraction: y 0.25 with weight 3 gives 30.25.
         */
        private fun isAdded(a: Float, b: Int):Float {
            return (a) + b * 10f
        }

        /**
         * Undoes isAdded: getInt(30.25) is 3 and isWithSelf(30.25) is 0.25; the round trip holds
         * while the fraction stays in [0, 10).
         */
        fun isWithSelf(a: Float): Float {
            return a - getInt(a) * 10
        }

        fun getInt(a: Float): Int {
            return (a).toInt() / 10
        }
    }

    /**
     * Millisecond lists keyed by type code, stored by reference.
     */
    private val _dataSource = SparseArray<ArrayList<Long>>()
    private val mCurSec = arrayListOf<Long>()
    /**
     * The keys are millisecond positions and the values are weights.
     */
    private var mWeight: SparseIntArray? = null

    /**
     * The duration from the last getShowData, at least 1; it is the divisor for fractions and the
     * basis for isClose.
     */
    private var timespan = 0L

    /**
     * Points are checked against everything placed so far, including earlier points of the same
     * list; a type gets an entry only when at least one point survives.
     */
    private fun appendJQPoints(
        pointsInfo: SparseArray<ArrayList<Float>>,
        type: Int
    ) {
        val pointId = _dataSource.get(type)
        if (pointId != null) {
            val list = arrayListOf<Float>()
            for (millis in pointId) {
                if (isOver(millis, mCurSec)) {
                    log("      appendNotOver isOver millis=$millis type=$type ")
                    continue
                }
                list.add(millis * 1.0f / timespan)
                mCurSec.add(millis)
            }
            if (list.isNotEmpty()) {
                pointsInfo.put(type, list)
            }
        }
    }

    private fun appendJQWeightPoints(pointsInfo: SparseArray<ArrayList<Float>> ) {
        val list = arrayListOf<Float>()
        val weight = mWeight
        if (weight != null) {
            for (i in 0 until weight.size()) {
                val millis = weight.keyAt(i).toLong()
                if (isOver(millis, mCurSec)) {
                    log("      appendWeightNotOver isOver millis=$millis ")
                    continue
                }
                val y = millis * 1.0f / timespan
                list.add(isAdded(y, weight.valueAt(i)))
                mCurSec.add(millis)
            }
            if (list.isNotEmpty()) {
                pointsInfo.put(2, list)
            }
        }
    }

    /**
     * Calls are order-dependent: weights win over type 1, type 1 over 4, and 4 over 3. Type 5 is
     * never added to mCurSec, so it neither suppresses nor is suppressed. overMs is only logged;
     * for 600000 ms it is 2400.
     */
    @Synchronized
    fun getShowData(totalDuration: Long): SparseArray<ArrayList<Float>> {
        timespan = max(1L, totalDuration)
        val overMs = (totalDuration * 0.004f).toInt()
        log("getShowData durationMs=$totalDuration overMs=$overMs")

        mCurSec.clear()
        val pointsInfo = SparseArray<ArrayList<Float>>()
        run {
            val alreadyShowPoints = _dataSource.get(5)
            if (alreadyShowPoints != null) {
                val showPoints = arrayListOf<Float>()
                for (millis in alreadyShowPoints) {
                    val y = millis * 1.0f / totalDuration
                    showPoints.add(y)
                }
                if (showPoints.isNotEmpty()) {
                    pointsInfo.put(5, showPoints)
                }
            }
        }

        appendJQWeightPoints(pointsInfo)
        appendJQPoints(pointsInfo, 1)
        appendJQPoints(pointsInfo, 4)
        appendJQPoints(pointsInfo, 3)
        return pointsInfo
    }

    private fun getSecond(millis: Long): Int {
        return (millis / 1000).toInt()
    }

    /**
     * Returns the smallest whole second strictly after sec: with sec 10 and points at 9500, 12300
     * and 15000 ms, the seconds are 9, 12 and 15, so the result is 12.
     */
    private fun dealNextSec(sec: Int, type: Int): Int {
        // 86400 means no later point was found
        var sec2 = 86400
        if (isWeightType(type)) {
            val weight = mWeight
            if (weight != null) {
                for (i in 0 until weight.size()) {
                    val s = weight.keyAt(i) / 1000
                    if (sec + 1 <= s && s < sec2) {
                        sec2 = s
                    }
                }
            }
        } else {
            val alreadyShowPoints = _dataSource.get(type)
            if (alreadyShowPoints != null) {
                for (millis in alreadyShowPoints) {
                    val s = getSecond(millis)
                    if (sec + 1 <= s && s < sec2) {
                        sec2 = s
                    }
                }
            }
        }
        return sec2
    }

    /**
     * Returns the largest whole second strictly before sec, or -1 if there is none; the same
     * points with sec 10 give 9.
     */
    private fun dealPrev(sec: Int, type: Int): Int {
        var sec1 = -1

        if (isWeightType(type)) {
            val weight = mWeight
            if (weight != null) {
                for (i in 0 until weight.size()) {
                    val s = weight.keyAt(i) / 1000
                    if (sec1 + 1 <= s && s < sec) {
                        sec1 = s
                    }
                }
            }
        } else {
            val alreadyShowPoints = _dataSource.get(type)
            if (alreadyShowPoints != null) {
                for (millis in alreadyShowPoints) {
                    val s = getSecond(millis)
                    if (sec1 + 1 <= s && s < sec) {
                        sec1 = s
                    }
                }
            }
        }
        return sec1
    }

    /**
     * Returns the earliest second after the given one across types 1 to 4, or -1 if none exists.
     */
    override fun prevPoint(second: Int): Int {
        val next =
            min(dealNextSec(second, 1),
                dealNextSec(second, 3))
        val next2 = min(next, dealNextSec(second, 2))
        val nextSec = min(next2, dealNextSec(second, 4))
        return if (nextSec >= 86400) -1 else nextSec
    }

    /**
     * Returns the latest second before the given one across types 1 to 4; this is already -1 when
     * none exists.
     */
    override fun nextPoint(second: Int): Int {
        val prev =
            max(dealPrev(second, 1),
                dealPrev(second, 3))
        val prev2 = max(prev, dealPrev(second, 2))
        val prevSec = max(prev2, dealPrev(second, 4))

        return prevSec
    }

    /**
     * Only the stored point lists are cleared; weights, mCurSec and timespan are kept.
     */
    fun clear() {
        _dataSource.clear()
    }

    private fun isClose(a: Long, b: Long): Boolean {
        // The comparison is strict and uses 0.4% of timespan: with 100000 ms, points 399 ms apart
        // count as close, but points 400 ms apart do not.
        return abs(a - b) < (timespan * 0.004f)
    }

    private fun isWeightType(type: Int): Boolean {
        return type == 2
    }

    /**
     * Returns the placed point nearest to ms when it is within threshold inclusive, otherwise ms
     * unchanged. With a threshold of 500, 10300 snaps to 10000 but 10600 does not, and on a tie
     * the earlier entry in mCurSec wins.
     */
    fun snapToPoint(ms: Long, threshold: Long): Long {
        val nearest = nearestMs(ms, threshold)
        return if (nearest < 0) ms else nearest
    }

    private fun nearestMs(ms: Long, threshold: Long): Long {
        var minDelta = threshold + 1
        var nearest = -1L
        for (point in mCurSec) {
            val delta = abs(ms - point)
            if (delta < minDelta) {
                minDelta = delta
                nearest = point
            }
        }
        return nearest
    }

    private fun isOver(millis: Long, curSec: List<Long>?): Boolean {
        if (curSec == null) {
            return false
        }
        for (l in curSec) {
            if (isClose(millis, l)) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces any previous list for the type.
     */
    fun setPoints(type: Int, list: ArrayList<Long>) {
        _dataSource.put(type, list)
    }

    fun setWeights(sparse: SparseIntArray) {
        mWeight = sparse
    }
}
