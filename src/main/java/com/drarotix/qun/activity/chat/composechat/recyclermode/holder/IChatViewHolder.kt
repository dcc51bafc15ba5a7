/*
 * Declares bindData, which fills a chat holder from one ChatData at a position.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import com.drarotix.qun.activity.chat.model.chatdata.ChatData

/**
 * 消息Holder 接口
 *
 */
interface IChatViewHolder {

    fun bindData(position: Int, data: ChatData)
}
