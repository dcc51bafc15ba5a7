/*
 * Declares a parcelable, open subclass of ChatTypeText with no members added.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeVideo : ChatTypeText() {
    companion object
}
