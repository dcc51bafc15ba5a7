package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/** 消息-文本 右 */
open class ChatTextRightHolder(v: View) : ChatTextBaseHolder(v)
