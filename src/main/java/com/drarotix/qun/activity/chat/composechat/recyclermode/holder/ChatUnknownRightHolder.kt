package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

/** 未知 右 */
open class ChatUnknownRightHolder(v: View) : ChatUnknownBaseHolder(v)
