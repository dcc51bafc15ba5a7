/*
 * Holder for a line section row. bind ignores its data, so the view stays as inflated.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData

class LineSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IEditHolderView {
    override fun bind(position: Int, data: BaseItemData) {
    }
}
