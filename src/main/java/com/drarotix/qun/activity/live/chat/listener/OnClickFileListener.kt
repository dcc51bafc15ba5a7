/*
 * Callback that receives the chat item whose file was clicked.
 */
package com.drarotix.qun.activity.live.chat.listener

import com.drarotix.qun.activity.live.model.ChatBaseData

interface OnClickFileListener {
    fun onFileClick(data: ChatBaseData)
}
