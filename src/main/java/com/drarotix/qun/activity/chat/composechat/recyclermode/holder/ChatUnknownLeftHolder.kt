package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/** 未知 左 */
open class ChatUnknownLeftHolder(v: View) : ChatUnknownBaseHolder(v)
