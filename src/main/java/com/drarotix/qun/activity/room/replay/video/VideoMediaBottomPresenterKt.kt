package com.drarotix.qun.activity.room.replay.video

/**
 * 支持的倍速列表
 */
val SPEEDS = floatArrayOf(0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.5f, 2f)

/** 进度条的最大值，与 seek bar 帮助类的默认值一致 */
const val MAX_PROGRESS = 1000
