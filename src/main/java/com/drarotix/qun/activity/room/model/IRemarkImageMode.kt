package com.drarotix.qun.activity.room.model

/**
 * Holds no members; the companion object is empty.
 */
interface IRemarkImageMode {
    companion object {
    }
}
