/*
 * Extends ChatTypeText with six private strings, each initialised empty; the Parcelable code is
 * generated by Parcelize.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeCardQun : ChatTypeText() {
    private var text1: String = ""
    private var text2: String = ""
    private var text3: String = ""
    private var text4: String = ""
    private var text5: String = ""
    private var text6: String = ""
}
