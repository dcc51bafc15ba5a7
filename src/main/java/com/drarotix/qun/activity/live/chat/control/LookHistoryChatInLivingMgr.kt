/*
 * Tracks whether the user has scrolled back to older chat in live video mode, judged from the item
 * count and the first visible position.
 */
package com.drarotix.qun.activity.live.chat.control

import com.drarotix.qun.activity.live.chat.LiveChatFragment

//直播视频模式，查看聊天历史的标记
class LookHistoryChatInLivingMgr(private val fragment: LiveChatFragment?) {

    //查看聊天历史的标记
    private var lookHistoryChat: Boolean = false

    //上一次滑动的位置
    private var lastFirstVisiblePosition = -1

    /**
     * History counts only when the first visible position is at least 0 and below itemCount - 1.
     * For example, with 10 items, position 8 counts and position 9 does not, and a list of one
     * item or fewer never counts.
     */
    fun updateHistoryState(itemCount: Int, firstVisiblePosition: Int) {
        when {
            itemCount <= 1 -> {
                setLookingHistory(false)
                return
            }
            firstVisiblePosition + 1 >= itemCount -> {
                setLookingHistory(false)
                return
            }

            firstVisiblePosition < 0 -> {
                setLookingHistory(false)
                return
            }

            firstVisiblePosition < itemCount - 1 -> {
                setLookingHistory(true)
                return
            }
        }
    }

    fun isLookingHistory(): Boolean {
        return lookHistoryChat
    }

    fun setLookingHistory(lookingHistory: Boolean) {
        this.lookHistoryChat = lookingHistory
    }

    fun updateLastFirstVisiblePosition(position: Int) {
        lastFirstVisiblePosition = position
    }


}
