/*
 * Shared bind contract, so the edit adapter can bind every holder type with a position and
 * BaseItemData.
 */
package com.drarotix.qun.activity.complain.holder.edit

import com.drarotix.qun.activity.complain.model.BaseItemData

interface IEditHolderView {
    fun bind(position: Int, item: BaseItemData)
}
