package com.drarotix.qun.activity.room.point.data

/**
 * 笔记列表
 */
interface INoteList {
    /**
     * 返回一些笔记列表
     */
    fun getNotes(notifyType: Int): List<Any?>
}
