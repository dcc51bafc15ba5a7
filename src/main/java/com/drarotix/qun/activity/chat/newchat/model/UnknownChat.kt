/*
 * Final chat model extending TextChat, so it is also a BaseChat, with no own members.
 */
package com.drarotix.qun.activity.chat.newchat.model

class UnknownChat : TextChat() {
}
