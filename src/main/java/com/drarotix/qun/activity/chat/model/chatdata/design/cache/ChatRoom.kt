/*
 * Declares an open class whose companion keeps one private map shared by every instance.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design.cache

open class ChatRoom {
    companion object {
        private val rooms: MutableMap<Any, Any> = mutableMapOf()
    }
}
