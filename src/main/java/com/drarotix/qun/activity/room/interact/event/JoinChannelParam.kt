package com.drarotix.qun.activity.room.interact.event

/**
 * 加入频道通道参数
 */
data class JoinChannelParam(
        val name: String,
        val token: String,
        val isAudioMode: Boolean,
        val isMajor: Boolean = false)
