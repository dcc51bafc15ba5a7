/*
 * Follows the landscape holder's pattern for the portrait layout. Columns take itemHeightFour as
 * their height, and there is no empty-state text. The selected count comes from the adapter source
 * rather than from the bound item.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.ValueUtil

class SelectedHolderPortrait(
    v: View,
    data: LiveConnectingAdapter.AdapterSource,
    lsn: LiveConnectingAdapter.OnAdapterListener
) :
    LiveConnectingBaseHolder(v, data, lsn),
    View.OnClickListener {

    /**
     * Formatted in bind with the item count and the adapter's mic count.
     */
    private val selectedFormat = v.context.getString(R.string.has_selected)
    private var selectedText: TextView? = null

    init {
        bindColumns()

        selectedText = itemView.findViewById(R.id.tv_selected)

        // Columns start hidden and untappable; only the select icon routes clicks to onClick, and
        // updateColumn decides visibility.
        for (holder in innerHolders) {
            holder.rootView?.setOnClickListener(null)
            holder.rootView?.visibility = View.INVISIBLE
            holder.selectIcon?.setOnClickListener(this)
        }
    }

    /**
     * A highlighted bean shows the column with the cancel icon; a null or false flag hides it.
     */
    override fun updateColumn(bean: LiveUserBean?, holder: ViewHolderInner) {
        if (bean?.highlighted == true) {
            holder.rootView?.visibility = View.VISIBLE
            holder.selectIcon?.visibility = View.VISIBLE
            holder.selectIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.page_item_cancel
                )
            )
        } else {
            holder.rootView?.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_select -> {
                // Untagged icons, beyond the bound user count, fall through without calling the
                // listener.
                if (v.tag is LiveUserBean) {
                    val uid: LiveUserBean = v.tag as LiveUserBean
                    listener?.onUserSelected(uid)
                }
            }
        }
    }

    override fun bind(data: LiveConnectingItemData) {
        super.bind(data)

        if (ValueUtil.isNonEmptyArrayList(innerHolders)) {
            val size = innerHolders.size
            for (i in 0 until size) {
                val holder = innerHolders[i]
                val lp = holder.rootView?.layoutParams
                if (lp != null) {
                    // The height is set on the existing params object and reassigned so the view
                    // relays out.
                    lp.height = adapterSource.itemHelper.itemHeightFour
                }
                holder.rootView?.layoutParams = lp

                if (data.users != null) {
                    val count = data.users?.size ?: 0
                    // Only indexes below users.size are tagged, so 1 user and 4 columns tags
                    // column 0 alone.
                    if (count > 0 && i < count) {
                        holder.selectIcon?.tag = data.users!![i]
                    }

                }
            }


            // Counts adapterSource.items against adapterSource.micCount, not data.users.
            selectedText?.text =
                String.format(selectedFormat, adapterSource.items.size, adapterSource.micCount)
        } else {
            // Writes the same text when there are no columns, so the count still updates.
            selectedText?.text =
                String.format(selectedFormat, adapterSource.items.size, adapterSource.micCount)
        }
    }
}
