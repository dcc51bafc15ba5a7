package com.drarotix.qun.activity.live.contract

/**
 * 截取的图片所在页面的进度，截图的路径
 */
data class SnapShotFlag(val progress: Long, val filePath: String)
