/*
 * Tracks which actions each note point has used. Slots 0 and 1 live in a two-element BooleanArray
 * per pointId, while slot 2 is held as one jumped point. InfoPreviewDelegate marks slots as
 * actions run and treats a point as done once isFullyUsed holds.
 */
package com.drarotix.qun.activity.room.note.control.media

import android.util.SparseArray
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.PointId

/**
 * 管理标签点是否被使用过。
 */
class UsedHelper {
    private val usedFlags = SparseArray<BooleanArray>()

    private var jumpedPoint: Remark? = null


    /**
     * A new array marks the given slot and pre-marks slots the point cannot use: markFlag(p, 0) on
     * a pausing point gives [true, false].
     */
    private fun buildFlags(point: Remark, flag: Int): BooleanArray {
        return booleanArrayOf(flag == 0 || !point.isAutoPlay(), flag == 1 || !point.isPause())
    }


    fun reset() {
        usedFlags.clear()
        jumpedPoint =null

    }

    /**
     * 返回点的使用标记描述，用于日志。
     */
    fun describe(point: Remark): String {
        val prefix = if (point.isJumpRealStart()) {
            if (jumpedPoint?.id == point.id) "{jumped," else "{no_jump,"
        } else "{"
        val concat = usedFlags[point.id.toInt()]?.fold(prefix) { ac, e -> "$ac $e " } ?: prefix
        return "$concat}"
    }

    /**
     * A jump-start point must also be the recorded jumped point; a point that was never marked
     * returns false.
     */
    fun isFullyUsed(point: PointId): Boolean {
        if (point is Remark) {
            val remark = point
            if (remark.isJumpRealStart()) {
                if (jumpedPoint?.id != remark.pointId) return false
            }
        }
        val id = point.pointId.toInt()
        val array = usedFlags[id] ?: return false
        return array.all { it }
    }

    fun canUse(pointId: PointId, type: Int): Boolean {
        if(type==2){
            return !(jumpedPoint != null && pointId.pointId == jumpedPoint!!.id)
        }

        return usedFlags[pointId.pointId.toInt()]?.let { !it[type] } ?: true
    }

    fun isPauseBlocked(point: PointId): Boolean {
        return !canUse(point, 1)
    }

    fun markDisplayed(point: Remark) {
        markFlag(point, 1)
    }

    /**
     * Slot 2 only replaces the jumped point; other slots are set in the existing array, or a new
     * array is created via buildFlags.
     */
    fun markFlag(point: Remark, type: Int) {
        if(type ==2){
            jumpedPoint = point
            return
        }
        val id = point.pointId.toInt()
        usedFlags[id]?.let { array ->
            array[type] = true
            return
        }
        val flags = buildFlags(point, type)
        usedFlags.put(id, flags)
    }

    companion object
}
