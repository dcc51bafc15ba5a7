/*
 * A parcelable chat message made of four parts (type, time, IDs and part state), each created new
 * for every message.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatData:Parcelable {
    private val typeState = ChatOfType()
    private val timeState = ChatOfTime()
    private val idState = ChatOfID()
    private val partState = ChatPartState()
}
