package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/** 消息-文本 左 */
open class ChatTextLeftHolder(v: View) : ChatTextBaseHolder(v)
