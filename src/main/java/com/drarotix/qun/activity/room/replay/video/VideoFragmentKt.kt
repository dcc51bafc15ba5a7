package com.drarotix.qun.activity.room.replay.video

import com.drarotix.qun.activity.live.InputExtra

/**
 * 转换为 VideoFragment.Companion.InputParams
 */
fun InputExtra.toInputParams() = VideoFragment.Companion.InputParams("note" == tabs, taskId, action)
