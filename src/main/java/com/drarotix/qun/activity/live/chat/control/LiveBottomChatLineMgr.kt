/*
 * Keeps one bottom divider row, of type 100, at the end of the chat list held by LiveChatProvider.
 * refreshBottomLine removes cached dividers from that list and appends a divider whose ordering
 * fields are one past the last chat, reusing a removed divider object when there is one. A divider
 * must go through cacheBottomLine before refreshBottomLine can find and remove it.
 */
package com.drarotix.qun.activity.live.chat.control

import android.util.SparseArray
import com.drarotix.qun.activity.live.chat.LiveChatProvider
import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * 底部分割线处理类
 */
class LiveBottomChatLineMgr(private val provider: LiveChatProvider) {


    //底部分割线 缓存
    private val bottomLineCache = SparseArray<ChatBaseData>()


    /**
     * 底部分割线 根据 资当前的最后一条聊天记录，分配时间和位置
     */
    fun refreshBottomLine() {
        val chatBySeq = provider.getChatBySeq()
        if (chatBySeq.size() <= 0) return
        //根据最后一条聊天记录，设置位置和时间
        val lastData = chatBySeq.valueAt(chatBySeq.size() - 1)
        //最后一条聊天就是底部分割线（类型100）
        if (lastData.type == 100){
            return
        }

        val chatSize = chatBySeq.size()
        // With three or fewer chats, no divider is added.
        if (chatSize <= 3) return //聊天记录太少
        var orangeChat: ChatBaseData? = null
        //已有分割线
        if (bottomLineCache.size() > 0) {
            // The loop walks from the end down to index 0, so removeAt does not shift indexes
            // still to visit. It stops once the cache is empty.
            for (index in chatBySeq.size() - 1 downTo -1 + 1) {
                if (bottomLineCache.size()<=0)break;
                val chatBaseData = chatBySeq.valueAt(index)

                if (100 == chatBaseData.type) {
                    orangeChat = chatBaseData
                    chatBySeq.removeAt(index)
                    //刷掉了
                    bottomLineCache.remove(orangeChat.getRealSeq())
                }
            }
        }
        if (null == orangeChat) {
            orangeChat = ChatBaseData()
        }

        orangeChat.type = 100
        // Each ordering field is the last chat's value plus one, so the divider sorts after that
        // chat; a last seq of 41 gives 42.
        orangeChat.localReplayMs = lastData.localReplayMs + 1
        orangeChat.sendSecond = lastData.sendSecond + 1
        orangeChat.srvId = -1
        orangeChat.localSendTime = -1
        orangeChat.localSeq = lastData.localSeq + 1
        orangeChat.seq = lastData.getSeq() + 1

        provider.addChatWithType(
                orangeChat,
                3)
    }

    /**
     * 该聊天数据是底部分割线
     */
    fun isBottomLine(data: ChatBaseData?): Boolean {
        return data != null && data.type == 100
    }


    /**
     * 缓存底部分割线
     */
    fun cacheBottomLine(data: ChatBaseData) {
        if (data.type == 100) {
            bottomLineCache.put(data.getRealSeq(), data)
        }
    }
}
