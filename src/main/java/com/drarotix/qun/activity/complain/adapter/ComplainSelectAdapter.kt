/*
 * Lists complaint types and gives the last row its own bottom layout. Every row reports clicks
 * through one forwarding proxy. The constructor list is copied into the adapter's own items, and
 * replaceItems later swaps that content in place. Holders receive the proxy, not the listener, so
 * setOnItemClickListener can replace or clear the listener after holders already exist.
 */
package com.drarotix.qun.activity.complain.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.holder.SelectViewHolder
import com.drarotix.qun.activity.complain.model.ComplainTypeData
import com.drarotix.qun.utils.ValueUtil

class ComplainSelectAdapter(private val context: Context, list: ArrayList<ComplainTypeData>) : RecyclerView.Adapter<SelectViewHolder>() {

    private val normalType = 1
    private val bottomType = 2
    private val items = ArrayList<ComplainTypeData>()

    private var clickListener: OnItemClickListener? = null

    init {
        items.addAll(list)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the last position gets the bottom type. With 3 items, position 2 is bottomType and
     * positions 0 and 1 are normalType. An empty list yields normalType.
     */
    override fun getItemViewType(pos: Int): Int {
        return if (ValueUtil.isNonEmptyArrayList(items)) {
            if (pos == items.size - 1) bottomType else normalType
        } else {
            normalType
        }
    }

    override fun onBindViewHolder(holder: SelectViewHolder, pos: Int) {
        val bean = items[pos]
        holder.bind(pos, bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        val layoutId = if (viewType == bottomType) R.layout.layout_item_complain_select_bottom else R.layout.layout_item_complain_select
        // The layout choice follows getItemViewType, so the bottom layout is always used for the
        // final row.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        return SelectViewHolder(view, itemClickProxy)
    }

    /**
     * The content is cleared and refilled from asList, so later structural changes to asList do
     * not reach the adapter's list.
     */
    fun replaceItems(asList: List<ComplainTypeData>) {
        items.clear()
        items.addAll(asList)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    /**
     * The proxy reads clickListener at click time. While no listener is set, clicks are dropped.
     */
    private val itemClickProxy = object : OnItemClickListener {

        override fun onItemClick(view: View?, pos: Int, data: ComplainTypeData?) {
            clickListener?.run {
                onItemClick(view, pos, data)
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: ComplainTypeData?)
    }
}
