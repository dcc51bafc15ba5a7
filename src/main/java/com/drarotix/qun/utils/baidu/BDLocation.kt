/*
 * Deprecated location type; both coordinate getters return 0.0 and hold no state.
 */
package com.drarotix.qun.utils.baidu

@Deprecated("")
class BDLocation {
    fun getLatitude() : Double {
        return 0.0
    }
    fun getLongitude() : Double {
        return 0.0
    }
}
