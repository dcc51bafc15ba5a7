/*
 * Wraps a single integer of chat display flags, exposed as flags.
 */
package com.drarotix.qun.activity.live.chat.model

class DisableChatDisplayFlag(val flags: Int)
