/*
 * Binding contract that every row holder here implements to display its item.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import com.drarotix.qun.activity.feedback.edit.model.BaseItemData

interface IEditHolderView {
    fun bind(position: Int, data: BaseItemData)
}
