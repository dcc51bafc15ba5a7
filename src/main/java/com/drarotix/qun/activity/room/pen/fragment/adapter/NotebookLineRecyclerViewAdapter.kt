/*
 * Wraps the whole notebook list in a single row that holds a nested grid. The row is a
 * RecyclerView with spanCount columns. Its adapter is one NotebookItemRecyclerViewAdapter built
 * over the same values list, so this adapter only reports one row and asks the inner adapter to
 * redraw its cells when that row is bound.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.room.pen.fragment.NotebookDataSource
import com.drarotix.qun.utils.DensityUtil

class NotebookLineRecyclerViewAdapter(
    private val values: List<Any>,
    private val spanCount: Int,
    dataSource: NotebookDataSource
) : RecyclerView.Adapter<NotebookLineRecyclerViewAdapter.LineViewHolder>() {
    /**
     * One inner adapter, created with this adapter and attached to every row view it creates.
     */
    private val itemAdapter = NotebookItemRecyclerViewAdapter(values, dataSource)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        var view: RecyclerView = RecyclerView(parent.context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var dp19 = DensityUtil.dpToPx(parent.context, 19f)
        // Keeps 19 dp of horizontal padding on both sides of the grid.
        view.setPadding(dp19, 0, dp19, 0)
        view.layoutParams = layoutParams
        view.layoutManager = GridLayoutManager(parent.context, spanCount)
        view.adapter = itemAdapter
        return LineViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One row whenever there is at least one notebook, and none otherwise.
        return if (values.isNotEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        // Rebinds every cell of the inner grid in place, for example all 7 cells for 7 notebooks.
        itemAdapter.notifyItemRangeChanged(0, values.size)
    }

    inner class LineViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view) {

        override fun toString(): String {
            return super.toString() + " '" + itemView.tag + "'"
        }
    }

}
