/*
 * Keeps one process-wide network quality level. It sends a NetStateBad event-bus message and a
 * LiveData flag only when the rounded level changes.
 */
package com.drarotix.qun.activity.live.live

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 网络质量监控类
 */
object NetworkQualityMonitor {
    private const val maxLevel = 1
    private var qualityScore = 0f
    private val stateBad = MutableLiveData(false)

    fun updateQuality(level: Int) {
        val oldQuality = getQuality()
        // With maxLevel 1 the old score cancels out and the score becomes level; for example,
        // updateQuality(2) gives (2 + 0.5).toInt() = 2.
        qualityScore = level + qualityScore - qualityScore / maxLevel
        val newQuality = getQuality()
        if (newQuality != oldQuality) {
            EventBusUtils.post(NetStateBad(getQuality()))
            // postValue takes effect later on the main thread, so isNetworkBad() can still return
            // the old flag right after this call.
            stateBad.postValue(getQuality() != 0)
        }
    }

    fun getQuality() = (qualityScore / maxLevel + 0.5).toInt()

    fun isNetworkBad() = stateBad.value ?: false

    fun observeBad(owner: LifecycleOwner, observer: Observer<Boolean>) {
        stateBad.observe(owner, observer)
    }
}
