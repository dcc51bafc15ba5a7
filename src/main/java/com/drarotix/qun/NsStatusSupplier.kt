package com.drarotix.qun

object NsStatusSupplier {
    /**
     * A shared flag that any thread may read or write; it starts off.
     */
    @JvmStatic
    @Volatile
    var isEnabled: Boolean = false
}
