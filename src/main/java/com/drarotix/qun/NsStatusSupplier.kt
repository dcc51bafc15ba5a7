package com.drarotix.qun

object NsStatusSupplier {
    /**
     * A shared flag that any thread may read or write; it starts off.
     */
    @JvmStatic
    var isEnabled: Boolean = false
}
