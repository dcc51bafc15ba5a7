/*
 * Declares an open class with only an empty companion object.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design.cache

open class ChatTypePool {
    companion object
}
