package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Incoming-side invite card row; all behavior comes from the base holder.
 */
open class ChatInviteNameCardLeftHolder(v: View) : ChatInviteNameCardBaseHolder(v)
