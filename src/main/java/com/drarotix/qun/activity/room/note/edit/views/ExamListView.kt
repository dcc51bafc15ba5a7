/*
 * A vertical RecyclerView that owns a list of ExamEditBean shown through ExamAdapter, with rows
 * that can be dragged up or down to reorder them. Drag swaps and adapter deletions both change the
 * same items list, and the callback gets that live list after each change. setItems replaces the
 * contents and redraws every row.
 */
package com.drarotix.qun.activity.room.note.edit.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.room.note.edit.ExamEditBean
import java.util.Collections

class ExamListView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RecyclerView(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    companion object {
        interface ICallback {
            fun onListChanged(list: ArrayList<ExamEditBean>)
        }
    }

    /**
     * The same instance is given to the adapter, so deletions there show up here at once.
     */
    val items = ArrayList<ExamEditBean>()
    private val adapter: ExamAdapter = ExamAdapter(items, object : ExamAdapter.IChanged {
        override fun onChanged() {
            // The callback is read when a change happens rather than when the adapter is built, so
            // it can be set after construction.
            callback?.onListChanged(items)
        }
    })

    var callback: Companion.ICallback? = null

    /**
     * Only upward and downward drags are enabled. The swipe flags are 0, so onSwiped is never
     * triggered.
     */
    private val touchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
    ) {
        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder != null) {
                // A dragged row is dimmed to 0.8 alpha, and clearView restores it to full opacity
                // when the drag ends.
                viewHolder.itemView.alpha = 0.8f
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean {
            // Each onMove step swaps two neighbouring rows. Dragging a row from 0 to 2 gives swaps
            // (0,1) and then (1,2), and each swap calls the callback.
            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            swapAndNotify(fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            // 这里可以处理滑动删除等操作
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1f
        }
    }

    init {
        setupView(context)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getList(): ArrayList<ExamEditBean> = items

    private fun setupView(context: Context) {
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
        setAdapter(this.adapter)
        val itemTouchHelper = ItemTouchHelper(touchCallback)
        itemTouchHelper.attachToRecyclerView(this)
    }

    private fun swapAndNotify(fromPosition: Int, toPosition: Int) {
        Collections.swap(items, fromPosition, toPosition)
        callback?.onListChanged(items)
    }

    fun setItems(list: List<ExamEditBean>) {
        // Structural equality skips the copy when the contents already match. This also keeps
        // setItems(items) from clearing its own source, and the adapter is still notified either
        // way.
        if (items != list) {
            items.clear()
            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }
}
