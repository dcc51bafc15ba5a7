/*
 * Callbacks for the long-press menu on a chat item: forward or copy.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu

import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * 聊天项 - 长按 - 菜单项
 */
interface ILiveChatMenu {

    fun onTransmit(data: ChatBaseData)

    fun onCopy(data: ChatBaseData)

}
