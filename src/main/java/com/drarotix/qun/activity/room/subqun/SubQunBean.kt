/*
 * Gson model for one sub qun. select and superData sit outside the constructor, so data class
 * equality and copy ignore them.
 */
package com.drarotix.qun.activity.room.subqun

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier

@Keep
data class SubQunBean(
    var id: Long,
    var name: String?,
    @SerializedName("enabled_chat") var enableChat: Int = 0,
    @SerializedName("unread_count") var unread: Int = 0
) {
    var select = false
    var superData: RoomChatSetSupplier.ChatBean? = null
}
