/*
 * A parcelable holder whose nested FormatInnerData is an IReset type with no members.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatDataExt : Parcelable {

    companion object

    class FormatInnerData : IReset {
    }
}
