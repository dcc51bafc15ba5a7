package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

open class ChatRecordingLeftHolder protected constructor() : ChatRecordingBaseHolder(null!!)
