/*
 * Exposes an integer group for an activity; GroupLiveTest, 3001, is one defined value.
 */
package com.drarotix.qun.iface

interface ISingleActivity {
    fun getGroup(): Int
    companion object {
        const val GroupLiveTest = 3001
    }
}
