package com.drarotix.qun.activity.room.replay.video

/** 默认倍速索引，对应SPEEDS中的1.0 */
const val DEFAULT_SPEED_INDEX = 3
