package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/**
 * Outgoing-side live card row; all behavior comes from the base holder.
 */
open class ChatLiveNameCardRightHolder(v: View) : ChatLiveNameCardBaseHolder(v)
