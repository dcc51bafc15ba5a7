/*
 * Contract for opening note edit dialogs from list row clicks, long presses, or a given Remark.
 */
package com.drarotix.qun.activity.room.note.dialog

import android.view.View
import com.drarotix.qun.activity.room.model.Remark

/**
 * 笔记对话框分发接口。
 */
interface IDispatcher {
    fun onItemClick(view: View?, position: Int, action: Int)
    fun onItemLongClick(view: View?, position: Int, action: Int)
    fun editRemark(remark: Remark)
}
