/*
 * Implementers report their row and column counts; the companion object is empty.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

/**
 * 网格化数据
 */
internal interface IPageGrid {
    fun getRowCount(): Int
    fun getColumnCount(): Int

    companion object
}
