/*
 * Adapts a list for drag reordering, where each row is one icon sized to a quarter of the list's
 * parent height. The controller reports drag moves, which record the start and target rows and
 * trigger a redraw. The row at the target is left invisible as the drop gap until onDragEnd resets
 * both positions to -1.
 */
package com.drarotix.qun.activity.room.interact.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.DragListController
import com.drarotix.qun.adapter.base.XnwBaseAdapter
import com.drarotix.qun.utils.BaseActivityUtils

class DragListAdapter(
    private val activity: BaseActivity,
    private val items: ArrayList<*>
) : XnwBaseAdapter() {

    companion object {
        private fun log(extra: String) = DragListController.logDebug(" adapter: $extra ")
    }

    private var dragFromPosition = -1
    private var dragToPosition = -1

    override fun getItem(position: Int): Int = position

    /**
     * For example, a parent 800 px tall gives rows 200 px tall; the list must have a ViewGroup
     * parent.
     */
    fun getDragItemHeight(listView: ViewGroup): Int {
        val parent = listView.parent as ViewGroup
        return parent.height / 4
    }

    fun onDragMove(fromPosition: Int, toPosition: Int) {
        // When a move starts where the last one landed, the first start row is kept: a move from 2
        // to 3 followed by one from 3 to 4 leaves from at 2 and to at 4.
        if (dragToPosition != fromPosition) {
            dragFromPosition = fromPosition
        }
        // Clamps to the last row: with 5 items, 7 becomes 4; with no items it becomes -1, so
        // nothing is hidden.
        dragToPosition = toPosition.coerceAtMost(count - 1)
        log("from $dragFromPosition to $dragToPosition")
        notifyDataSetChanged()
    }

    fun onDragEnd() {
        log("onDragFinished")
        dragFromPosition = -1
        dragToPosition = -1
    }

    override fun getCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()

    inner class ViewHolder {
        var itemView: View? = null
        var iconView: ImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = BaseActivityUtils.inflate(activity, R.layout.item_drag_interact, null)
            holder = ViewHolder()
            holder.itemView = view
            holder.iconView = view.findViewById(R.id.iv_drag)
            view.tag = holder
            log(" new item position=$position ")
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        holder.iconView?.let { iconView ->
            val layoutParams = iconView.layoutParams
            if (layoutParams != null) {
                layoutParams.height = getDragItemHeight(parent)
                iconView.layoutParams = layoutParams
            }
        }

        val shouldHideView = dragToPosition >= 0 && dragToPosition == position
        holder.itemView?.visibility = if (shouldHideView) View.INVISIBLE else View.VISIBLE

        return view
    }
}
