/*
 * The resettable part state of ChatData holds a text string and an index that starts at -1.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatPartState : Parcelable, IReset {

    private var text: String = ""

    private var index: Int = -1

    companion object
}
