/*
 * Edit-adapter holder whose bind does nothing, so its row always shows the view exactly as
 * inflated.
 */
package com.drarotix.qun.activity.complain.holder.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.complain.model.BaseItemData

class LineSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IEditHolderView {
    /**
     * The item is ignored, so every position of this type looks the same.
     */
    override fun bind(position: Int, item: BaseItemData) {

    }
}
