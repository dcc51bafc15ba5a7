/*
 * Callback asking for the given chat item to be sent again.
 */
package com.drarotix.qun.activity.live.chat.listener

import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * 重新发送监听
 */
interface OnReSendListener {
    fun onReSend(data: ChatBaseData)
}
