/*
 * Callback for a long press on a chat item's icon, given the item's data.
 */
package com.drarotix.qun.activity.live.chat.listener

import android.view.View
import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * 长按icon
 */
interface OnIconLongClickListener {
    fun onIconLongClick(view: View, data: ChatBaseData)
}
