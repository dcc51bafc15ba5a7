/*
 * Puts a header row above a vertically scrolling RecyclerView, both taken from layout_table_view.
 * The base TableAdapter builds each row as a TableItemView, and subclasses do the binding. Header
 * and rows both split their width by equal weights, so the columns line up when their counts
 * match.
 */
package com.drarotix.qun.widget.table

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

open class TableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can attach their TableAdapter; only this class assigns it.
     */
    lateinit var recyclerView: RecyclerView
        private set

    private lateinit var headerView: TableHeaderView

    init {
        // attachToRoot is true, so the layout's children are added to this view and root is this
        // view itself.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_table_view, this, true)

        recyclerView = root.findViewById(R.id.recycler_view)
        headerView = root.findViewById(R.id.header_view)

        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    abstract class TableAdapter<T>(val context: Context, val list: List<T>) : RecyclerView.Adapter<TableAdapter.ViewHolder>() {

        /**
         * Each row is a new TableItemView with full width and a fixed height from
         * DensityUtil.dip2px with 40f; subclasses bind it in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = TableItemView(context)
            val height = DensityUtil.dip2px(context, 40f)
            val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            itemView.layoutParams = params

            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }
    }

    fun setHeaderWithSize(heads: Array<String>, size:Float) {
        headerView.fillHeads(heads,size)
    }

    fun setHeader(heads: Array<String>) {
        setHeaderWithSize(heads,14f)
    }
}
