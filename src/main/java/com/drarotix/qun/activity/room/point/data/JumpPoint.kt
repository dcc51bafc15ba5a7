/*
 * Holds a jump point as a begin/end pair read from "begin_second" and "end_second", plus a local
 * used flag. It exposes its position through Second by converting the begin value to whole
 * seconds. Equality covers all three fields.
 */
package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JumpPoint(
    @Expose
    @SerializedName("begin_second")
    var beginSecond: Long = 0L,
    @Expose
    @SerializedName("end_second")
    var endSecond: Long = 0L,
    var used: Boolean = false
) : Second {
    /**
     * Divides by 1000 and truncates, so a beginSecond of 65500 gives 65; negative values truncate
     * toward zero.
     */
    override fun get(): Int {
        return (beginSecond / 1000).toInt()
    }

    /**
     * Includes used, so two points with the same range stop being equal once one of them is marked
     * used.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JumpPoint) return false

        if (beginSecond != other.beginSecond) return false
        if (endSecond != other.endSecond) return false
        if (used != other.used) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal points always hash alike.
     */
    override fun hashCode(): Int {
        var result = beginSecond.hashCode()
        result = 31 * result + endSecond.hashCode()
        result = 31 * result + (if (used) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "JumpPoint(start=$beginSecond, end=$endSecond, used=$used)"
    }
}
