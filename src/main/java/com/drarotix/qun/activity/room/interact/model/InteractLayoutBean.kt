/*
 * Holds Gson-mapped layout settings read from video_mode, max_num and video_layout. The predicates
 * combine the mode with the count, and equals and hashCode compare all three fields.
 */
package com.drarotix.qun.activity.room.interact.model

import com.google.gson.annotations.SerializedName

class InteractLayoutBean {

    @SerializedName("video_mode")
    private var videoMode: Int = 0
    @SerializedName("max_num")
    private var maxNum: Int = 0
    @SerializedName("video_layout")
    private var videoLayout: Int = 0

    fun isVideoMode() = videoMode == 1

    /**
     * Every grid kind needs videoMode 1. For example, mode 1 with max_num 2 is dual grid, while
     * mode 0 with any count matches none of the three.
     */
    fun isDualGrid() = isVideoMode() && maxNum == 2

    fun isMultiGrid() = isVideoMode() && maxNum == 3

    fun isSingleSpeaker() = isVideoMode() && maxNum == 1

    fun getMaxNum(): Int {
        return maxNum
    }

    fun getVideoLayout(): Int {
        return videoLayout
    }

    override fun toString(): String {
        return "InteractLayoutBean(mode=$videoMode, maxNumber=$maxNum, layout=$videoLayout)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractLayoutBean) return false

        if (videoMode != other.videoMode) return false
        if (maxNum != other.maxNum) return false
        if (videoLayout != other.videoLayout) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier hash over the same three fields that equals compares, so
        // equal beans hash alike.
        var result = videoMode
        result = 31 * result + maxNum
        result = 31 * result + videoLayout
        return result
    }
}
