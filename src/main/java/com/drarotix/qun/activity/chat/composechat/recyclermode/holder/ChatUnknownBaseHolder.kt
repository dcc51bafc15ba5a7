package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

/** 未知类型 原holder */
open class ChatUnknownBaseHolder protected constructor() : ChatTextBaseHolder(null!!)
