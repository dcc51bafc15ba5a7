package com.drarotix.qun

/**
 * Told by LowMemoryManager when the system runs low on memory.
 */
interface OnLowMemoryListener {
    fun onLowMemory()
}
