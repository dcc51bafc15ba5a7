/*
 * The parcelable, resettable ID part of ChatData, which declares no fields.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatOfID : Parcelable, IReset {
}
