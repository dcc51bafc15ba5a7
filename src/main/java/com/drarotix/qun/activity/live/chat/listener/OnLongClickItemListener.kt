/*
 * Callback for a long press on a chat item, given its view.
 */
package com.drarotix.qun.activity.live.chat.listener

import android.view.View
import com.drarotix.qun.activity.live.model.ChatBaseData

interface OnLongClickItemListener {
    fun onLongClickItem(view: View, data: ChatBaseData)
}
