/*
 * An IGetLiveModel that is also told when a token becomes invalid.
 */
package com.drarotix.qun.activity.live.widget

interface OnTokenInvalid : IGetLiveModel {
    fun onTokenInvalid()
}
