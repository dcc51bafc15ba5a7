/*
 * Two callbacks, each given a nullable AudioInfo: one on entering recording and one on recording.
 */
package com.drarotix.qun.iface

import com.drarotix.qun.activity.model.AudioInfo

interface ISingleRecord {
    fun enterRecord(info: AudioInfo?)

    fun onRecord(info: AudioInfo?)
}
