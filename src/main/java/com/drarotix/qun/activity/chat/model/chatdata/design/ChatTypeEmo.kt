/*
 * Extends ChatTypeText with three private strings, each empty, and an empty companion object.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeEmo : ChatTypeText() {
    private var text1: String = ""
    private var text2: String = ""
    private var text3: String = ""

    companion object
}
