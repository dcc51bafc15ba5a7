package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Incoming-side person name-card row; all behavior comes from the base holder.
 */
open class ChatNameCardLeftHolder(v: View) : ChatNameCardBaseHolder(v)
