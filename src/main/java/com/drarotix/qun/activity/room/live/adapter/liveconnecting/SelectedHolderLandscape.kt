/*
 * Shows the users chosen for mic connection in a row of landscape columns. init binds the columns,
 * hides each one and sends only select-icon clicks to onClick. bind sizes every column, tags each
 * select icon with the user at the same index and writes the selected count against a fixed four.
 * updateColumn reveals a column only for a highlighted bean, and a tapped icon hands its tagged
 * LiveUserBean to listener.onUserSelected.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.ValueUtil

class SelectedHolderLandscape(
    v: View,
    data: LiveConnectingAdapter.AdapterSource,
    lsn: LiveConnectingAdapter.OnAdapterListener
) :
    LiveConnectingBaseHolder(v, data, lsn),
    View.OnClickListener {

    /**
     * Read once from resources, then formatted in bind with the user count and the mic count.
     */
    private val selectedFormat = v.context.getString(R.string.has_selected)
    private var selectedText: TextView? = null
    private var noContentText: TextView? = null

    init {
        bindColumns()

        selectedText = itemView.findViewById(R.id.tv_selected)
        noContentText = itemView.findViewById(R.id.tv_no_content)

        // Each column starts invisible with its own click handler cleared, so only updateColumn
        // can reveal it and only the icon reacts to taps.
        for (holder in innerHolders) {
            holder.rootView?.setOnClickListener(null)
            holder.rootView?.visibility = View.INVISIBLE
            holder.selectIcon?.setOnClickListener(this)
        }
    }

    /**
     * A highlighted bean shows the column and icon with the cancel drawable; a null or
     * unhighlighted bean hides the column.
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
                // Icons that bind never tagged carry no LiveUserBean and are ignored here.
                if (v.tag is LiveUserBean) {
                    val uid: LiveUserBean = v.tag as LiveUserBean
                    listener?.onUserSelected(uid)
                }
            }
        }
    }

    override fun bind(data: LiveConnectingItemData) {
        super.bind(data)
        // Used only as the second number of the selected text.
        val micCount =  4

        if (ValueUtil.isNonEmptyArrayList(innerHolders)) {
            val size = innerHolders.size
            for (i in 0 until size) {
                val holder = innerHolders[i]
                val lp = holder.rootView?.layoutParams
                if (lp != null) {
                    lp.height = adapterSource.itemHelper.landscapeItemHeight
                }
                holder.rootView?.layoutParams = lp

                if (data.users != null) {
                    val count = data.users?.size ?: 0
                    // With 2 users and 4 columns, columns 0 and 1 get tags; columns 2 and 3 are
                    // left untouched.
                    if (count > 0 && i < count) {
                        holder.selectIcon?.tag = data.users!![i]
                    }
                }
            }

            // Both branches write the same text, e.g. 3 users gives format(selectedFormat, 3, 4).
            selectedText?.text =
                String.format(selectedFormat, data.users?.size ?: 0, micCount)
        } else {
            selectedText?.text =
                String.format(selectedFormat, data.users?.size ?: 0, micCount)
        }
        // Hidden for one or more users; shown when users is null or empty.
        noContentText?.visibility =
            if ((if (data.users != null) data.users?.size ?: 0 else 0) > 0) View.GONE else View.VISIBLE
    }
}
