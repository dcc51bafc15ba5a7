package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Outgoing-side invite card row; all behavior comes from the base holder.
 */
open class ChatInviteNameCardRightHolder(v: View) : ChatInviteNameCardBaseHolder(v)
