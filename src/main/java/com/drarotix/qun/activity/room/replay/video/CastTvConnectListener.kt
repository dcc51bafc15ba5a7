/*
 * Implements the connect listener handed to the casting helper. On connect it logs the device name
 * and types, and on disconnect only the name; it takes no other action.
 */
package com.drarotix.qun.activity.room.replay.video

import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.drarotix.qun.utils.hpplay.utils.Logger

class CastTvConnectListener : IConnectListener {
    override fun onConnect(info: LelinkServiceInfo, errorCode: Int) {
        Logger.debug(TAG, "onConnect name=" + info.getName() + " type=" + info.getTypes())
    }

    override fun onDisconnect(info: LelinkServiceInfo, type: Int, errorCode: Int) {
        Logger.debug(TAG, "onDisconnect " + info.name)
    }

    companion object {
        private const val TAG = "VideoMediaController"
    }
}
