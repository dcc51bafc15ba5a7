/*
 * Edit-adapter holder with no binding logic. Its view stays exactly as inflated, whatever item it
 * gets.
 */
package com.drarotix.qun.activity.complain.holder.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.complain.model.BaseItemData

//图片第一行标题holder
class ImgSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IEditHolderView {
    /**
     * Does nothing, so recycling this holder needs no reset.
     */
    override fun bind(position: Int, item: BaseItemData) {

    }
}
