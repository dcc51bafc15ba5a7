/*
 * Looks up the live playback position through the most recently stored IGetLivePosition, each held
 * by a weak reference per chapter id. When no provider is stored, or the reference has been
 * collected, hasLivePosition is false and getLivePosition returns Long.MIN_VALUE.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import java.lang.ref.WeakReference

/**
 * 播放器实现
 */
object LessonProgressDataSource {
    private val positionManager = SparseSupplierManager<WeakReference<IGetLivePosition?>>()

    /**
     * Asks the stored provider for its own position provider; either step may yield null.
     */
    private val livePosition get() = getLivePositionProvider()?.getLivePositionProvider()

    private fun getLivePositionProvider() = positionManager.getLatest()?.get()

    @JvmStatic
    fun hasLivePosition(): Boolean = livePosition != null

    @JvmStatic
    fun getLivePosition(): Long = livePosition?.getLivePosition() ?: Long.MIN_VALUE

    fun put(chapterId: Int, iGetLivePosition: IGetLivePosition) =
        positionManager.put(chapterId, WeakReference(iGetLivePosition))

    fun remove(chapterId: Int) = positionManager.remove(chapterId)
}
