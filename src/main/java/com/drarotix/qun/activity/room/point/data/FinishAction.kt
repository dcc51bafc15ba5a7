/*
 * Gson-mapped finish point whose id and position come from its fields; it counts as deleted once
 * deleteMs is positive.
 */
package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint

/**
 * 结束点
 */
data class FinishAction(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("msec")
    var positionMs: Long = 0,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("is_my")
    var isMy: Int = 0,
    @SerializedName("dtime")
    var deleteMs: Long = 0,
    override var previewMs: Long = 0) : PositionMs, PointId, IsSamePoint, IDoublePoint {

    override val pointId: Long
        get() = id

    override val isDeleted: Boolean
        get() = deleteMs > 0

    override fun get(): Long {
        return this.positionMs
    }

    /**
     * Fixed group type code; Handout returns 4 instead.
     */
    override fun typeInGroup() = 6

    /**
     * Never matches any position, so same-position checks never pick finish points.
     */
    override fun isSame(position: Long): Boolean {
        return false
    }
}
