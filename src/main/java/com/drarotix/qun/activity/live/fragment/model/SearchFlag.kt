package com.drarotix.qun.activity.live.fragment.model

/**
 * 搜索时课程页的进度条是否显示
 */
data class SearchFlag(val isVisible: Boolean)
