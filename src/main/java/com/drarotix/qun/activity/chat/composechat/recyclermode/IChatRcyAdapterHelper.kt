/*
 * Extends the chat data source with the item count, view type and item lookups that ChatRcyAdapter
 * delegates to it.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode

import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentRecyclerViewDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData

interface IChatRcyAdapterHelper:IChatFragmentRecyclerViewDataSource{
    fun getItemCount(): Int
    fun getItemViewType(position: Int): Int
    fun getItem(position: Int): ChatData?
}
