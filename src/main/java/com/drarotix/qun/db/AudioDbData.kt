/*
 * Pairs an AudioInfo with the database row id it is stored under.
 */
package com.drarotix.qun.db

import com.drarotix.qun.activity.model.AudioInfo

data class AudioDbData(
    @JvmField var dbId: Long = 0L,
    @JvmField var audio: AudioInfo = AudioInfo()
)
