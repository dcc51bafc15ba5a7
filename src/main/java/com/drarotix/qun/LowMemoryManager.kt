package com.drarotix.qun

import java.lang.ref.WeakReference
import java.util.ArrayList

class LowMemoryManager {
    /**
     * Weak references let listeners be garbage collected while still in this list.
     */
    private val listeners = ArrayList<WeakReference<OnLowMemoryListener>>()
    fun notifyLowMemory() {
        var i = 0
        // Size is re-read each pass because removals shrink the list.
        while (i < listeners.size) {
            val listener = listeners[i].get()
            if (listener == null) {
                // drop listeners that have been garbage collected
                listeners.removeAt(i)
                // The index stays unchanged because removeAt shifts the next entry into index i.
                continue
            }
            listener.onLowMemory()
            i++
        }
    }

}
