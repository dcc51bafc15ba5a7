package com.drarotix.qun.activity.room.model

/**
 * A remark part that has an image display mode (what its implementers override).
 */
interface IRemarkImageMode {
    fun getMode(): Int

    companion object {
    }
}
