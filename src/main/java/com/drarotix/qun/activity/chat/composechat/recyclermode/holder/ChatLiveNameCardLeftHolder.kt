package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Incoming-side live card row; all behavior comes from the base holder.
 */
open class ChatLiveNameCardLeftHolder(v: View) : ChatLiveNameCardBaseHolder(v)
