/*
 * Shows the evidence row. bind fills the counter from the size of the evidence list. A row-wide
 * click listener, set once in init, reports every tap to the adapter listener.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter.OnAdapterListener
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData
import com.drarotix.qun.activity.feedback.edit.model.EvidenceItemData

class EvidenceViewHolder(itemView: View, private val listener: OnAdapterListener?) :
    RecyclerView.ViewHolder(itemView), IEditHolderView {

    private var countView: TextView? = itemView.findViewById(R.id.tv_count)

    init {
        // Taps anywhere on the row go to onEvidenceClick with the row view itself, not a position.
        itemView.setOnClickListener { listener?.onEvidenceClick(itemView) }
    }

    override fun bind(position: Int, data: BaseItemData) {
        // Data of any other item type leaves the counter unchanged.
        if (data is EvidenceItemData) {
            countView?.let {
                // Puts the count into the chat_evidence_format string resource; a null evidence
                // list shows 0.
                it.text = String.format(
                    itemView.context.getString(R.string.chat_evidence_format),
                    data.getEvidenceList()?.size ?: 0
                )
            }
        }
    }
}
