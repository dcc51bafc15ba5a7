/*
 * Holds one chat's id, a version number and its message list; reset recycles those messages, then
 * drops the list.
 */
package com.drarotix.qun.activity.chat.composechat

import com.drarotix.qun.activity.chat.model.chatdata.ChatData

class ChatSet {
    var chatId: Long = 0L
    var version: Long = 0L
    var items: ArrayList<ChatData>? = null

    fun reset() {
        chatId = 0L
        ChatDataRecycler.recycleList(items)
        items?.clear()
        items = null
    }
}
