/*
 * Parcelable model implementing IReset directly, not through ChatTypeText, with one private empty
 * string.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeFeedBack : Parcelable, IReset {

    private var text: String = ""

    companion object
}
