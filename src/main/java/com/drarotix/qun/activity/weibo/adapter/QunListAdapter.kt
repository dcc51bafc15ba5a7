/*
 * Shows a filtered view of a list of qun items in a ListView. filteredIndices holds one position
 * into items for each visible row, and getCount, getItem and getView all resolve a row through it.
 * Both lists are passed in by the caller, so any change made to them outside needs
 * notifyDataSetChanged. Rows are recycled through a QunViewHolder stored in each view's tag.
 */
package com.drarotix.qun.activity.weibo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drarotix.qun.R
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.ValueUtil
import java.util.ArrayList

class QunListAdapter(
    private val filteredIndices: ArrayList<Int>,
    private val items: ArrayList<QunItem>
) : BaseAdapter() {

    /**
     * Rebuilds the identity mapping so every item shows in order; with 3 items, filteredIndices
     * becomes [0, 1, 2].
     */
    fun resetFilter() {
        filteredIndices.clear()
        for (i in items.indices) {
            filteredIndices.add(i)
        }
    }

    /**
     * Returns null when the index list is empty, when the row is out of range, or when the stored
     * index no longer points into items; filteredIndices [2, 5] with position 1 gives items[5].
     */
    override fun getItem(position: Int): QunItem? {
        if (!ValueUtil.isNonEmptyArrayList(filteredIndices)) return null
        val idx = if (position in 0 until filteredIndices.size) filteredIndices[position] else -1
        return if (idx in items.indices) items[idx] else null
    }

    /**
     * 等于过滤后数据的数量
     */
    override fun getCount(): Int {
        return filteredIndices.size
    }

    /**
     * The id is the row position, so it changes whenever the filter changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: QunViewHolder
        val rt: View
        if (convertView == null) {
            holder = QunViewHolder()
            rt = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_qun_group_hmpg, null)
            BaseActivityUtils.applyFontScale(rt, null)
            holder.cbSelect = rt.findViewById(R.id.cb_qun_select)
            holder.ivIcon = rt.findViewById(R.id.iv_qun_icon)
            holder.tvName = rt.findViewById(R.id.tv_qun_name)
            holder.tvPublic = rt.findViewById(R.id.tv_public)
            // Only freshly inflated rows get a new holder; recycled rows reuse the one stored in
            // the tag.
            rt.tag = holder
        } else {
            rt = convertView
            holder = rt.tag as QunViewHolder
        }
        // The !! means every visible row must resolve to an item.
        val qunItem = getItem(position)!!
        // Sequence 0 shows the title with the member count and the item's own icon; sequence 1
        // shows the plain name, the public label and the logged-in account's icon.
        when (qunItem.sequence) {
            0 -> {
                holder.tvName!!.text = qunItem.formatTitle()
                holder.ivIcon!!.setImageUrl(qunItem.icon, R.drawable.icon_lava1_blue)
                holder.ivIcon!!.visibility = View.VISIBLE
                holder.tvPublic!!.visibility = View.GONE
            }
            1 -> {
                holder.tvName!!.text = qunItem.name
                holder.ivIcon!!.visibility = View.VISIBLE
                holder.tvPublic!!.visibility = View.VISIBLE
                holder.ivIcon!!.setImageUrl(
                    CacheMyAccountInfo.getIconUrl(parent.context, AppUtils.getLoginUid()),
                    R.drawable.icon_lava1_blue
                )
            }
        }
        setCheckDrawable(qunItem, holder)
        return rt
    }

    companion object {
        /**
         * Swaps the button drawable rather than setting the checkbox's checked state, so
         * isSelected alone decides the look.
         */
        private fun setCheckDrawable(item: QunItem, holder: QunViewHolder) {
            if (item.isSelected) {
                holder.cbSelect!!.setButtonDrawable(R.drawable.img_member_checked)
            } else {
                holder.cbSelect!!.setButtonDrawable(R.drawable.img_member_not_checked)
            }
        }

        /**
         * A name "Team" with memberCount 12 gives "Team(12)".
         */
        fun QunItem.formatTitle(): String {
            return name + "(" + memberCount + ")"
        }
    }
}
