/*
 * Immutable value holding enable and refresh flags, both true by default.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

data class ChatInteractEventFlag(val enable: Boolean = true, val refresh: Boolean = true)
