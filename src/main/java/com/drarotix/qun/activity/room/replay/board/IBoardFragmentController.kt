/*
 * Contract for the landscape board panel: showSlice and refreshLayout must be implemented, while
 * onTimeChanged defaults to doing nothing and getObjectState to 0.
 */
package com.drarotix.qun.activity.room.replay.board

import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.room.ITopFloatView

/**
 * 横屏多功能区【白板】的控制器
 *
 */
interface IBoardFragmentController : ITopFloatView{
    fun onTimeChanged(timeMs: Long) {
    }

    fun showSlice(slice: Slice?)
    fun refreshLayout()

    fun getObjectState(drawObject: DrawObject): Int {
        return 0
    }
}
