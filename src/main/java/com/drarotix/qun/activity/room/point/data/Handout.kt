/*
 * Gson-mapped handout point placed at positionMs and identified by id. It counts as deleted once
 * deleteMs is positive, and its name is read from the same JSON.
 */
package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint

/**
 * 讲义
 */
data class Handout(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("msec")
    var positionMs: Long = 0,
    @SerializedName("fileid")
    var fileid: String = "",
    @SerializedName("is_my")
    var isMy: Int = 0,
    @SerializedName("dtime")
    var deleteMs: Long = 0,
    override var previewMs: Long = 0,
    /** The handout's name, as the handout lists read it (HandoutBean). */
    @SerializedName("name")
    var name: String = "") : PositionMs, PointId, IsSamePoint, IDoublePoint {

    override val pointId: Long
        get() = id

    override val isDeleted: Boolean
        get() = deleteMs > 0

    override fun get(): Long {
        return this.positionMs
    }

    override fun typeInGroup() = 4

    /**
     * Matches only the exact position, because PointUtil.isNear accepts differences under one
     * millisecond; for example, 1200 matches 1200 but not 1201.
     */
    override fun isSame(position: Long): Boolean {
        return PointUtil.isNear(positionMs, position)
    }
}
