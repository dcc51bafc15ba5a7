package com.drarotix.qun.activity.live.chat.listener

/**
 * 视图接口
 */
interface IChatListener {
    //getter
    val fragmentListener: OnChatFragmentListener?
}
