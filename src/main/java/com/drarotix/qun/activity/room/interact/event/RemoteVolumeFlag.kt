/*
 * Wraps an array of NERTC audio volume infos so it can be passed as one value.
 */
package com.drarotix.qun.activity.room.interact.event

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo

class RemoteVolumeFlag(
    array: Array<NERtcAudioVolumeInfo>,
) {
    val volumeInfos: Array<NERtcAudioVolumeInfo> = array
}
