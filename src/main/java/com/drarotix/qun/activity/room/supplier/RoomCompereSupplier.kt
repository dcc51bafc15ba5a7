/*
 * Keeps one CompereLiveData per key; isCompere uses only the entry getLatest returns, reading
 * false when there is none or its value is unset, and ignoring writes then.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.room.live.livedata.CompereLiveData
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * 管理上课时 观看端是否被切换成为主讲
 */
object RoomCompereSupplier {
    private val compereCache = SparseSupplierManager<CompereLiveData>()

    @JvmStatic
    var isCompere: Boolean
        get() = compereCache.getLatest()?.value == true
        set(value) {
            compereCache.getLatest()?.value = value
        }

    fun loadCompere(key: Int, jsonObject: JSONObject) {
        val live = CompereLiveData()
        // Only is_compere equal to 1 means true; a missing field falls back to 0.
        live.value = SJ.getInt(jsonObject, "is_compere", 0) == 1
        compereCache.put(key, live)
    }

    fun clear() {
        compereCache.clear()
    }

    fun remove(key: Int) {
        compereCache.remove(key)
    }
}
