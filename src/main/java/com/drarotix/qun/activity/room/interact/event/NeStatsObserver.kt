/*
 * Implements the NERTC statistics observer but acts only on network-quality reports, since every
 * other callback has an empty body. When a batch of quality infos arrives, it picks the entries
 * whose userId matches the current user, folds their upstream status into the range -1..2 and
 * pushes each result to NetworkQualityMonitor.
 */
package com.drarotix.qun.activity.room.interact.event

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
    companion object {}

    override fun onLocalAudioStats(stats: NERtcAudioSendStats?) {
    }

    override fun onLocalVideoStats(stats: NERtcVideoSendStats?) {
    }

    override fun onNetworkQuality(infos: Array<NERtcNetworkQualityInfo>?) {
        // A null array is ignored, so no quality update is sent.
        if (infos != null) {
            for (info in infos) {
                // Entries for other users are skipped; if several entries match, updateQuality is
                // called once per match, in array order.
                if (info.userId == OnlineData.currentUid()) {
                    // Map the SDK's upstream status to the monitor's -1..2 range
                    var value = info.upStatus
                    // Status 0 or below becomes -1, 1 becomes 0, 2 becomes 1, and 3 or above is
                    // capped at 2; for example upStatus 2 gives 2 - 1 = 1.
                    if (value <= 0) {
                        value = -1
                    } else if (value >= 3) {
                        value = 2
                    } else {
                        value -= 1
                    }
                    NetworkQualityMonitor.updateQuality(value)
                }
            }
        }
    }

    override fun onRemoteAudioStats(stats: Array<NERtcAudioRecvStats>?) {
    }

    override fun onRemoteVideoStats(stats: Array<NERtcVideoRecvStats>?) {
    }

    override fun onRtcStats(stats: NERtcStats?) {
    }
}
