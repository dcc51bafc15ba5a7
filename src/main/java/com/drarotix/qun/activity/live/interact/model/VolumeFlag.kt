package com.drarotix.qun.activity.live.interact.model

/**
 * 音量数值
 */

data class VolumeFlag(val volume10: Int)
