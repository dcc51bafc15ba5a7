/*
 * Edit-adapter row that shows how many evidences the item holds and reports a click on the whole
 * row. The count comes from bind. The click goes to onEvidenceClick with the row view and does not
 * depend on bind having run.
 */
package com.drarotix.qun.activity.complain.holder.edit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.complain.model.BaseItemData
import com.drarotix.qun.activity.complain.model.EvidenceItemData

//证据holder
class EvidenceViewHolder(itemView: View, private val listener: ComplainEditAdapter.OnAdapterListener?) :
    RecyclerView.ViewHolder(itemView), IEditHolderView {

    private var countView: TextView? = itemView.findViewById(R.id.tv_count)

    init {
        itemView.setOnClickListener {
            listener?.onEvidenceClick(itemView)
        }
    }

    override fun bind(position: Int, item: BaseItemData) {
        if (item is EvidenceItemData) {
            countView?.run {
                // Puts item.evidences.size into the chat_evidence_format string resource. Other
                // item types leave the text as it was.
                val countStr = String.format(itemView.context.getString(R.string.chat_evidence_format), item.evidences.size)
                setText(countStr)
            }
        }
    }
}
