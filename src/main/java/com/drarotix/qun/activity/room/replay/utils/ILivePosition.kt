/*
 * Declares reading a live position plus two Long-to-Long position mappings, toReplayPosition and
 * toLivePosition.
 */
package com.drarotix.qun.activity.room.replay.utils

interface ILivePosition {
    fun getLivePosition(): Long
    fun toReplayPosition(position: Long): Long
    fun toLivePosition(position: Long): Long
}
