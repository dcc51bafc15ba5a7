package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/** 未知类型 原holder */
open class ChatUnknownBaseHolder protected constructor(v: View) : ChatTextBaseHolder(v)
