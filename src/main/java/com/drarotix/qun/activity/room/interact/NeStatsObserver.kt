/*
 * Implements the NERtc stats observer but acts only on network quality reports. For each entry
 * whose userId is the current user, it converts upStatus into a three-level scale and passes it to
 * NetworkQualityMonitor.updateUpStatus. All the other stats callbacks are empty, and a null array
 * is ignored.
 */
package com.drarotix.qun.activity.room.interact

import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo
import com.netease.lava.nertc.sdk.stats.NERtcStats
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats
import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.engine.online.OnlineData

class NeStatsObserver : NERtcStatsObserver {
    override fun onRtcStats(stats: NERtcStats?) {}
    override fun onLocalVideoStats(stats: NERtcVideoSendStats?) {}
    override fun onLocalAudioStats(stats: NERtcAudioSendStats?) {}
    override fun onRemoteVideoStats(statsArray: Array<NERtcVideoRecvStats>?) {}
    override fun onRemoteAudioStats(statsArray: Array<NERtcAudioRecvStats>?) {}

    // 用户网络质量
    // status 为 0 未知
    // status 为 1 好
    // status 为 2 一般
    // status 为 3 差

    override fun onNetworkQuality(infos: Array<NERtcNetworkQualityInfo>?) {
        if (null == infos) {
            return
        }
        for (info in infos) {
            if (info.userId == OnlineData.uid()) {
                // Clamped mapping: 0 or less gives -1, 1 gives 0, 2 gives 1, and 3 or more gives
                // 2. For example, an upStatus of 5 also gives 2.
                NetworkQualityMonitor.updateUpStatus(info.upStatus.let { n ->
                    if (n <= 0) -1 else {
                        if (n >= 3) 2 else n - 1
                    }
                })
            }
        }
    }

    companion object
}
