package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

/** 未知 左 */
open class ChatUnknownLeftHolder : ChatUnknownBaseHolder()
