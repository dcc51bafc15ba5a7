/*
 * Parcelable, IReset base class that most chat types here extend, holding one empty private
 * string.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeText : Parcelable, IReset {

    /**
     * Parcelize writes only primary-constructor properties, so this body field is not carried
     * through a Parcel.
     */
    private var text: String = ""

    companion object
}
