/*
 * Holder for an image section row. Its bind does nothing, so the row shows only its inflated
 * layout.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData

class ImgSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IEditHolderView {
    override fun bind(position: Int, data: BaseItemData) {

    }
}
