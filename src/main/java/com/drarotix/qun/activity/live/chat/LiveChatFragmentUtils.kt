/*
 * When the given activity also implements ITabContent, asks it for its tab-1 fragment and, if that
 * fragment is a LiveChatFragment, has it run updateCourseLink.
 */
package com.drarotix.qun.activity.live.chat

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.listener.ITabContent

/**
 * 通知聊天Fragment 是否允许键盘在聊天模式消失
 */
object LiveChatFragmentUtils {

    @JvmStatic
    fun refreshChatFragment(activity: BaseActivity)  {
        activity.run {
            if (this is ITabContent) {
                val fragment = this.createFragment(1)
                if (fragment is LiveChatFragment){
                    fragment.updateCourseLink()
                }
            }
        }
    }
}
