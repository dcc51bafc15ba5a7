/*
 * Decides when clicks count as a confirmed action for one listener: with double click off, each
 * click calls onSuccess at once; with it on, two clicks on the same view less than 500 ms apart
 * call it.
 */
package com.drarotix.qun.activity.room.note.holder.helper

import android.os.SystemClock
import android.view.View

class DoubleClickHelper(private val listener: OnDoubleClick?) {
    private var lastClickView: View? = null
    private var clickCount = 0
    private var lastClickTime: Long = 0
    private var doubleClickEnabled = false    // 当前界面是否需要启用双击事件

    /**
     * 记录点击的视图双击事件
     *
     * @param v ：当前点击的视图
     */
    fun dispatchClick(v: View) {
        if (!doubleClickEnabled) {
            if (listener != null) {
                listener.onSuccess()
                return
            }
        } else {
            // 如果view有变化的话重置相关属性信息
            if (lastClickView == null || lastClickView != v) {
                clickCount = 0
                lastClickTime = 0
                lastClickView = v
            }
            // 上次点击与这次点击的时间间隔
            if (clickCount == 1 && SystemClock.uptimeMillis() - lastClickTime > 500) {
                clickCount = 0
            }
            // 获取当前系统运行时间
            if (clickCount == 0) {
                lastClickTime = SystemClock.uptimeMillis()
            }
            clickCount++
            // 计算两次点击的时间间隔
            if (clickCount == 2) {
                // lastClickTime now holds the gap, not a time: a first click at 1000 ms and a
                // second at 1300 ms give 300, below 500, so onSuccess fires; the count resets
                // either way.
                lastClickTime = SystemClock.uptimeMillis() - lastClickTime
                if (lastClickTime < 500L) {
                    listener?.onSuccess()
                }
                clickCount = 0
            }
        }
    }

    fun interface OnDoubleClick {
        fun onSuccess()
    }

}
