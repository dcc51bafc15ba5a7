/*
 * Open chat model extending BaseChat, extended in turn by UnknownChat, adding no state.
 */
package com.drarotix.qun.activity.chat.newchat.model

open class TextChat : BaseChat() {
}
