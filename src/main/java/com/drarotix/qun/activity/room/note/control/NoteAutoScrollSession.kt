/*
 * Joins a list supplied by DataSource to a NoteAutoScrollControl. Assigning dataSource creates a
 * fresh control, attaches touch and scroll listeners that switch its autoScroll flag, and
 * registers an adapter callback that scrolls to a position. On each timer tick the session reads
 * the live time and hands it to the adapter, which answers through onLiveMillisUpdated with the
 * position to show. setAutoScrolling does nothing until dataSource has been set, because control
 * stays null before that.
 */
package com.drarotix.qun.activity.room.note.control

import android.view.MotionEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView
import com.drarotix.qun.activity.room.note.adapter.INoteCommonAdapter
import com.drarotix.qun.activity.room.note.adapter.OnUpdateLiveMillisListener

/**
 * @description 针对讲义控制滚动的会话
 * ***/
@StabilityInferred(parameters = 0)
class NoteAutoScrollSession {

    private var layoutManager: LinearLayoutManager? = null
    /**
     * A press pauses the check and a cancel pauses it. Release, move and any other action resume
     * it unless the data source reports finished.
     */
    private val touchListener: XLiveChatRecyclerView.OnTouchExtendEventListener by lazy {
        object : XLiveChatRecyclerView.OnTouchExtendEventListener {
            override fun onTouchUp() {
                // A null dataSource compares as not finished, so the check resumes in that case.
                control?.autoScroll = dataSource?.isFinished() != true
            }

            override fun onTouchReleased(action: Int) {
                when (action) {
                    MotionEvent.ACTION_UP -> {
                        control?.autoScroll = dataSource?.isFinished() != true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        control?.autoScroll = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        control?.autoScroll = dataSource?.isFinished() != true
                    }
                    else -> {
                        control?.autoScroll = dataSource?.isFinished() != true
                    }
                }
            }

            override fun onTouchDown() {
                control?.autoScroll = false
            }
        }
    }

    /**
     * A drag, a fling or a scroll outside the idle state pauses the check. Reaching idle turns it back on without
     * consulting isFinished.
     */
    private val scrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        control?.autoScroll = false
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        control?.autoScroll = true
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        control?.autoScroll = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    control?.autoScroll = false
                }
            }
        }
    }

    /**
     * Every assignment rebinds from scratch, including assigning the same source again or
     * assigning null.
     */
    var dataSource: DataSource? = null
        set(value) {
            field = value
            bindListeners()
        }

    var control: NoteAutoScrollControl? = null
        private set

    private fun bindListeners() {
        val recyclerView = dataSource?.getRecyclerView()
        // The old control is stopped first so its runnable stops reposting on the previous view.
        control?.stopAutoScroll()
        control = NoteAutoScrollControl(recyclerView)
        recyclerView?.setOnTouchEventListener(touchListener)
        // Removing before adding keeps a rebind to the same view from registering the scroll
        // listener twice.
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.addOnScrollListener(scrollListener)
        control?.listener = object : NoteAutoScrollControl.OnCheckListener {
            override fun onCheck() {
                // Long.MIN_VALUE marks that no time is available, either because there is no data
                // source or because it returned that value. In that case the adapter is not
                // called.
                val liveMillis = dataSource?.getLiveMillis() ?: Long.MIN_VALUE
                if (liveMillis != Long.MIN_VALUE) {
                    dataSource?.getAdapter()?.updateLiveMillis(liveMillis)
                }
            }
        }
        // This is null for any layout manager that is not a LinearLayoutManager, and every later
        // layoutManager call then does nothing.
        layoutManager = recyclerView?.layoutManager as? LinearLayoutManager

        dataSource?.getAdapter()?.setLiveMillisListener(object : OnUpdateLiveMillisListener {
            override fun onLiveMillisUpdated(position: Int) {
                // With no layout manager, the bounds fall back to MIN..MAX, so the range test
                // accepts any position.
                val first = layoutManager?.findFirstVisibleItemPosition() ?: Int.MIN_VALUE
                val end = layoutManager?.findLastVisibleItemPosition() ?: Int.MAX_VALUE
                if (position in first..end) {
                    layoutManager?.findViewByPosition(position)?.apply {
                        // 如果在可视区域，滚动计算 offset
                        val location = intArrayOf(0, 0)
                        this.getLocationOnScreen(location)
                        val parentLocation = intArrayOf(0, 0)
                        dataSource?.getRecyclerView()?.getLocationOnScreen(parentLocation)
                        // The offset is applied only when the list's top is below the screen's top
                        // edge. Otherwise control falls through to direct positioning.
                        if (parentLocation[1] > 0) {
                            // Example: item top at screen y 900 and list top at 300 gives an
                            // offset of 600, so scrollBy brings the item's top to the list's top
                            // edge.
                            val offset = location[1] - parentLocation[1]
                            dataSource?.getRecyclerView()?.scrollBy(0, offset)
                            return
                        }
                    }
                }
                //不可滚动区域，直接定位
                layoutManager?.scrollToPositionWithOffset(position, 0)
            }

        })
    }

    /**
     * The flag is set before the timer starts or stops, and starting again restarts the one-second
     * delay.
     */
    fun setAutoScrolling(scroll: Boolean) {
        control?.autoScroll = scroll
        if (scroll) {
            control?.startAutoScroll()
        } else {
            control?.stopAutoScroll()
        }
    }

    interface DataSource {
        fun getRecyclerView(): XLiveChatRecyclerView?
        fun getAdapter(): INoteCommonAdapter?
        fun isFinished(): Boolean
        fun getLiveMillis(): Long
    }
}
