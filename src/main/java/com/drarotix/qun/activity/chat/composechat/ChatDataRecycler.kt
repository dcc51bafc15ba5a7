/*
 * Pools ChatData objects for reuse, bucketed by type and then by srvId in a SparseArray of
 * LongSparseArrays that is held only through a WeakReference. If the garbage collector drops the
 * pool, getPool builds an empty one and zeroes the count. recycle, recycleList and recycleArray
 * reset each object and store it under its type and srvId. obtain returns the pooled object with
 * the same srvId, or else the last object in that type's bucket, or else a new one. pooledCount
 * tracks stored objects; when it reaches 300, a recycle call stops pooling and trimPool empties
 * every bucket whose type is not on a keep list.
 */
package com.drarotix.qun.activity.chat.composechat

import android.util.LongSparseArray
import android.util.SparseArray
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData
import java.lang.ref.WeakReference

object ChatDataRecycler {
    private var enabled = true
    private var poolRef: WeakReference<SparseArray<LongSparseArray<ChatData>>>? = null
    /**
     * Number of objects held across all buckets; zeroed whenever getPool has to create a fresh
     * pool.
     */
    private var pooledCount = 0
    private val lock = Any()
    /**
     * Single-entry array that recycle reuses to send one object through recycleArray.
     */
    private val scratchArray = SparseArray<ChatData>()

    fun isEnabled(): Boolean = enabled

    // 池满时清空不在保留列表中的类型
    private fun trimPool() {
        // Buckets of these types keep their objects; any other type's bucket is emptied, stays in
        // the pool, and has its size subtracted from pooledCount.
        val keep = listOf(0,1,3,5,4,2,12)
        val pool = getPool()
        val s = pool?.size() ?: 0
        for (i in 0 until s) {
            val k = pool?.keyAt(i)
            val v: LongSparseArray<ChatData>? = pool?.valueAt(i)
            if(!keep.contains(k)) {
                val vs = v?.size() ?: 0
                pooledCount -= vs
                v?.clear()
            }
        }
    }

    private fun getPool(): SparseArray<LongSparseArray<ChatData>>? {
        val p = poolRef
        // True on first use and after the collector has cleared the weak reference.
        if(p == null || p.get() == null) {
            poolRef = WeakReference(SparseArray())
            pooledCount = 0
        }
        return poolRef?.get()
    }

    fun obtain(type: Int,srvId: Long): ChatData {
        synchronized(lock) {
            val pool = getPool()
            pool?.run {
                val entry = get(type, null)
                // An srvId of 0 or below never takes from the pool.
                if(srvId > 0) {
                    if (entry != null && entry.size() > 0) {
                        // An exact match is returned as it was stored, already reset when it was
                        // recycled.
                        entry.get(srvId, null)?.let {
                            pooledCount--
                            entry.remove(srvId)
                            return it
                        } ?:let {
                            // 没有同 id 的缓存时取最后一个并重置
                            val t = entry.valueAt(entry.size() - 1)
                            t?.reset()
                            t?.commitState = 0
                            entry.removeAt(entry.size() - 1)
                            pooledCount--
                            return t!!
                        }
                    }
                }
            }
        }
        // srvId of 0 or less, an empty bucket, or no pool gives a new object; types 20 and 21
        // get a ChatSystemData.
        return when(type) {
            20,21->ChatSystemData()
            else->ChatData()
        }
    }

    fun recycleList(list: ArrayList<ChatData>?) {
        list?.apply {
            var pool = getPool()
            val s = size
            for(i in 0 until s) {
                // Checked before each item: once the count reaches 300, the trim runs and the
                // remaining items of the list are not pooled.
                if (pooledCount >= 300) {
                    trimPool()
                    break
                }

                this[i].apply {
                    commitState = 0
                    reset()
                    var entry = pool?.get(type)
                    // Records whether this srvId already occupies a slot, so that overwriting it
                    // does not raise the count.
                    val replaced = entry?.get(srvId) != null
                    // An srvId of 0 or below always takes the insert branch, so all such objects
                    // of one type share one key and the latest replaces the earlier.
                    var tmp = if(srvId <= 0) null else entry?.get(srvId)
                    if(tmp == null) {
                        // Creates the type's bucket on first use and registers it in the pool.
                        entry ?: let { entry = LongSparseArray() }
                        entry?.put(srvId,this)
                        entry?.let { pool?.put(type,  it) }
                    } else {
                        if(entry == null) {
                            LongSparseArray<ChatData>().put(srvId, this)
                        } else {
                            entry?.put(srvId,  this)
                            entry?.let { pool?.put(type,  it) }
                        }
                    }
                    // Counted only when the put added a new entry rather than replacing one.
                    if (!replaced) pooledCount++
                }
            }
        }
    }

    fun recycle(mData: ChatData?) {
        if(null == mData) return
        val arrayRef = scratchArray
        arrayRef.put(0, mData)
        recycleArray(arrayRef)
        // Cleared after each call so the next call starts from one entry and the array stops
        // holding the object.
        arrayRef.clear()
    }

    fun recycleArray(arrayRef: SparseArray<ChatData>?) {
        arrayRef?.run{
            var pool = getPool()
            val s = size()
            // get(i) looks up by key i, so entries are found when keys run from 0 to size-1, as
            // with the key 0 that recycle uses.
            for(i in 0 until s) {
                if (pooledCount >= 300) {
                    trimPool()
                    break
                }

                get(i)?.let {
                    it.commitState = 0
                    it.reset()
                    // Each object is stored as in recycleList: reset, bucketed by type, keyed by
                    // srvId.
                    var entry = pool?.get(it.type)
                    val replaced = entry?.get(it.srvId) != null
                    var tmp = if(it.srvId <= 0) null else entry?.get(it.srvId)
                    if(tmp == null) {
                        entry ?: let { entry = LongSparseArray() }
                        entry?.put(it.srvId,it)
                        entry?.let { map -> pool?.put(it.type,  map) }
                    } else {
                        if(entry == null) {
                            LongSparseArray<ChatData>().put(it.srvId, it)
                        } else {
                            entry?.put(it.srvId,  it)
                            entry?.let { map -> pool?.put(it.type,  map) }
                        }
                    }
                    if (!replaced) pooledCount++
                }
            }
        }
    }
}
