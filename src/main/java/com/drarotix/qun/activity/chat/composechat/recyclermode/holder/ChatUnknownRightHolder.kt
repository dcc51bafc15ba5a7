package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

/** 未知 右 */
open class ChatUnknownRightHolder : ChatUnknownBaseHolder()
