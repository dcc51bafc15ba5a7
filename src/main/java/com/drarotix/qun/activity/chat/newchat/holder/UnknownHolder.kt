package com.drarotix.qun.activity.chat.newchat.holder

/**
 * 未知类型的消息视图
 */
class UnknownHolder protected constructor() : BaseHolder(
    null!!
) {
}
