package com.drarotix.qun.activity.live.interact

/**
 * @param interactive 是否是音视频连麦
 */
class InteractMode(val interactive:Boolean)
