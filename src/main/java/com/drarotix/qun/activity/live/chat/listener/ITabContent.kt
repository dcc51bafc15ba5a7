package com.drarotix.qun.activity.live.chat.listener

import androidx.fragment.app.Fragment

/**
 * ITabContent
 */
interface ITabContent {

    /**
     * @param position Pager顺序
     * @return 对应位置的Fragment
     */
    fun createFragment(position: Int): Fragment?
}
