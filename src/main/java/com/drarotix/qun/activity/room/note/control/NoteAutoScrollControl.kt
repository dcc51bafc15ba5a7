/*
 * Runs a one-second timer on the list view's message queue. Each tick calls the listener only
 * while autoScroll is true, then posts itself again, so the loop runs until stopAutoScroll removes
 * it or the view is garbage-collected and get() returns null.
 */
package com.drarotix.qun.activity.room.note.control

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView
import java.lang.ref.WeakReference

/**
 * @description 针对讲义控制滚动的控制器
 * ***/
@StabilityInferred(parameters = 0)
class NoteAutoScrollControl(view: XLiveChatRecyclerView?) {

    /**
     * The view is held weakly, so a pending runnable does not keep the list alive, and every post
     * becomes a no-op once it is collected.
     */
    private val viewRef = WeakReference(view)
    private val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (autoScroll) listener?.onCheck()
            viewRef.get()?.postDelayed(this, 1 * 1000)
        }
    }

    var listener: OnCheckListener? = null
    var autoScroll: Boolean = true

    fun startAutoScroll() {
        // Removing before posting keeps repeated starts from stacking several parallel loops on
        // the same view.
        viewRef.get()?.removeCallbacks(scrollRunnable)
        viewRef.get()?.postDelayed(scrollRunnable, 1 * 1000)
    }

    fun stopAutoScroll() {
        viewRef.get()?.removeCallbacks(scrollRunnable)
    }

    /**
     * @description 拓展列表事件定时器响应事件
     * ***/
    interface OnCheckListener {
        fun onCheck()
    }
}
