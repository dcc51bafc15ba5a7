package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

//名片-日志
open class ChatRizhiNameCardLeftHolder(v: View) : ChatRizhiNameCardBaseHolder(v) {

}
