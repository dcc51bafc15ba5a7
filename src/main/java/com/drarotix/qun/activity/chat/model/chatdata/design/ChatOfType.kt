/*
 * The type part of ChatData holds a kind, a sub-kind, a state and a label. Both kinds start at 1,
 * while the state starts at -1.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatOfType : Parcelable, IReset {
    companion object

    private var kind: Int = 1
    private var subKind: Int = 1
    private var state:Int = -1


    private var label: String = ""
}
