/*
 * Immutable value holding a single refresh flag, true unless given false.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

data class ChatInteractEvenRefreshFlag(val refresh: Boolean = true)
