/*
 * Keeps one SubQunLiveData per tag, seeded from user.sub_live_qid in the room JSON with 0 as the
 * default. Reads, writes and observers all act on the entry with the highest tag. With no entry,
 * getSubQunId returns 0, and the setter and observe calls do nothing.
 */
package com.drarotix.qun.activity.room.supplier

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.drarotix.qun.activity.room.live.livedata.SubQunLiveData
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

object RoomSubQunSupplier {

    private val subQunManager = SparseSupplierManager<SubQunLiveData>()

    fun loadFromJson(tag: Int, jsonObject: JSONObject) {
        val liveData = SubQunLiveData().apply {
            value = SJ.getLong(SJ.getJSONObject(jsonObject, "user"), "sub_live_qid", 0L)
        }
        subQunManager.put(tag, liveData)
    }

    @JvmStatic
    fun getSubQunId(): Long {
        return subQunManager.getLatest()?.value ?: 0L
    }

    @JvmStatic
    fun setSubQunId(subQunId: Long) {
        subQunManager.getLatest()?.let { liveData ->
            if (liveData.value == null || subQunId != liveData.value) {
                liveData.value = subQunId
            }
        }
    }

    fun observeSubQun(owner: LifecycleOwner, observer: Observer<Long>) {
        subQunManager.getLatest()?.observe(owner, observer)
    }

}
