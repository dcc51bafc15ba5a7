package com.drarotix.qun.activity.room.replay.video

/**
 * 进度条拖动结束时通过EventBus发送的事件
 */
class SeekBarStopTouchFlag
