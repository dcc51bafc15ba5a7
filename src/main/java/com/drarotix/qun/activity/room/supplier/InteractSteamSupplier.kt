/*
 * Records the local subscribe mode and, per uid, whether the main and sub video streams are
 * active, so callers can pick the NERtc stream type for a user. Per-uid state lives in a lazily
 * created ArrayMap of SteamState. Start calls create an entry, and stop calls drop it once both
 * flags would be false, so a stored uid always has at least one flag set. steamingLiveData holds
 * the mode set by switchSteamMode, while the steaming field is a separate flag changed only
 * through setSteaming.
 */
package com.drarotix.qun.activity.room.supplier

import androidx.annotation.Keep
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.engine.online.OnlineData

/**
 * "互动": 推流态, 订阅态
 */
object InteractSteamSupplier {
    val steamingLiveData = MutableLiveData<Boolean>()

    private var steaming = false
    private val lazyStatusMap = lazy { createStateMap() }
    private val stateMap: ArrayMap<Long, SteamState>
        get() = lazyStatusMap.value

    /**
     * Starts at false so isSteamingValue is false before any switch.
     */
    init {
        // 初始订阅
        steamingLiveData.value = false
    }

    private fun createStateMap(): ArrayMap<Long, SteamState> {
        return ArrayMap()
    }

    private fun getOrCreateState(uid: Long): SteamState {
        if (!stateMap.containsKey(uid)) {
            stateMap[uid] = SteamState()
        }
        return stateMap[uid]!!
    }

    @JvmStatic
    fun setSteaming(steaming: Boolean) {
        this.steaming = steaming
    }

    @JvmStatic
    fun isSteaming(): Boolean {
        return steaming
    }

    private fun logState(msg: String) {
        NeChannelManager.logDebug("Steam $msg $stateMap")
    }

    /**
     * Uses setValue, so it must run on the main thread. For the current uid, subscribing leaves
     * only sub set and unsubscribing leaves only main set.
     */
    fun switchSteamMode(subscribe: Boolean) {
        steamingLiveData.value = subscribe

        val uid = OnlineData.currentUid()
        if (subscribe) {
            setSubStart(uid)
            setMainStop(uid)
        } else {
            setMainStart(uid)
            setSubStop(uid)
        }
    }

    fun setSubStart(uid: Long) {
        getOrCreateState(uid).sub = true
        logState("setSubStart uid=$uid ")
    }

    /**
     * If main is still set, only sub is cleared; otherwise the entry is removed, which is harmless
     * when the uid was never stored.
     */
    fun setSubStop(uid: Long) {
        // NOT sub and main if sub == main == false.
        if (stateMap[uid]?.main == true) {
            stateMap[uid]!!.sub = false
        } else {
            stateMap.remove(uid)
        }
        logState("setSubStop uid=$uid ")
    }

    fun setMainStart(uid: Long) {
        getOrCreateState(uid).main = true
        logState("setMainStart uid=$uid ")
    }

    fun setMainStop(uid: Long) {
        // NOT sub and main if sub == main == false.
        if (stateMap[uid]?.sub == true) {
            stateMap[uid]!!.main = false
        } else {
            stateMap.remove(uid)
        }
        logState("setMainStop uid=$uid ")
    }

    /**
     * Unknown uids, or uids with only main set, get the main stream type.
     */
    fun getStreamType(uid: Long): NERtcVideoStreamType {
        return if (isSubStreaming(uid)) {
            NERtcVideoStreamType.kNERtcVideoStreamTypeSub
        } else NERtcVideoStreamType.kNERtcVideoStreamTypeMain
    }

    fun isSteamingValue(): Boolean = steamingLiveData.value == true
    fun isNotSteaming(): Boolean = !isSteamingValue()
    /**
     * Also uses setValue, so the main-thread rule applies here too.
     */
    fun reset() {
        stateMap.clear()
        steamingLiveData.value = false

        logState("reset ")
    }

    fun isMainStreaming(uid: Long): Boolean {
        return stateMap[uid]?.main ?: false
    }

    fun isSubStreaming(uid: Long): Boolean {
        return stateMap[uid]?.sub ?: false
    }

    fun getStateCount() = stateMap.size
    fun containsUid(uid: Long) = stateMap.containsKey(uid)
    fun removeUid(uid: Long) {
        stateMap.remove(uid)
        logState("remove uid=$uid ")
    }

    @Keep
    private data class SteamState(
        var main: Boolean = false,
        var sub: Boolean = false,
    )

    fun getUidList(): List<Long> {
        /**
         * Returns a copy, so later map changes do not affect the list.
         */
        return stateMap.keys.toList()
    }
}
