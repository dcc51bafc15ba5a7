/*
 * Bind contract; the adapter binds only holders implementing it.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

interface ILiveConnectingHolderView {
    fun bind(data: LiveConnectingItemData)
}
