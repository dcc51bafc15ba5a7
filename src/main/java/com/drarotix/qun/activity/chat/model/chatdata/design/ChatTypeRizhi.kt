/*
 * Extends ChatTypeText without new fields; its companion object is empty.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeRizhi : ChatTypeText() {

    companion object
}
