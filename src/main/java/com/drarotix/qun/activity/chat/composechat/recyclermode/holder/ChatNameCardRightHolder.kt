package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Outgoing-side person name-card row; all behavior comes from the base holder.
 */
open class ChatNameCardRightHolder(v: View) : ChatNameCardBaseHolder(v)
