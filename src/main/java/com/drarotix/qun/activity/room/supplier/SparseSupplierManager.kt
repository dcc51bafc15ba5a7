/*
 * Stores values in a SparseArray keyed by integer tag and treats the entry with the highest tag as
 * the latest.
 */
package com.drarotix.qun.activity.room.supplier

import android.util.SparseArray

class SparseSupplierManager<T> {
    private val values: SparseArray<T> = SparseArray()

    fun clear() {
        values.clear()
    }

    fun remove(tag: Int) {
        values.remove(tag)
    }

    /**
     * Returns -1 when the array is empty. getLatest then looks up tag -1 and gives null unless
     * something was stored there. add on an empty manager stores under -1.
     */
    fun getLatestTag(): Int {
        var maxTag = -1
        for (i in 0 until values.size()) {
            if (values.keyAt(i) > maxTag) {
                maxTag = values.keyAt(i)
            }
        }
        return maxTag
    }

    fun getLatest() = get(getLatestTag())

    fun get(tag: Int) = values.get(tag, null)

    fun add(model: T) {
        put(getLatestTag(), model)
    }


    fun size() = values.size()

    fun put(tag: Int, model: T) {
        values.put(tag, model)
    }

    fun getValueAt(index: Int): T? {
        return if (index < 0 || index >= values.size()) null else values.valueAt(index)
    }

}
