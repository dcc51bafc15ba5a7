/*
 * Keeps the type-100 marker at the end of the replay chat list held by ReplayChatProvider.
 * cacheBottomMarker records markers keyed by realReplayMs, and refreshBottomMarker uses that cache
 * to decide whether older markers are stripped before a fresh one is appended.
 */
package com.drarotix.qun.activity.live.chat.control

import android.util.LongSparseArray
import com.drarotix.qun.activity.live.chat.ReplayChatProvider
import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * 用于管理回放底部数据
 */
class ReplayBottomChatLineMgr(private val provider: ReplayChatProvider) {

    /**
     * Keyed by realReplayMs, so two markers with the same value leave only the later one cached.
     */
    private val bottomLines = LongSparseArray<ChatBaseData>()

    /**
     * 数据多于3条且最后一条不是等待直播标记时，移除已有的标记，再在末尾追加一条等待直播标记
     */
    fun refreshBottomMarker() {
        val allChats = provider.chatsByReplayMs
        if (allChats.size() > 0 && allChats.valueAt(allChats.size() - 1).type != 100) {//存在数据源,且最后是非等待直播
            if (allChats.size() > 3) {
                if (bottomLines.size() > 0) {
                    var index = allChats.size() - 1
                    // Scans from the newest entry backwards and stops once removals have emptied
                    // the cache; a type-100 entry whose realReplayMs is not cached is still
                    // removed but leaves the cache size unchanged.
                    while (-1 < index && bottomLines.size() > 0) {
                        val item = allChats.valueAt(index)
                        if (item.type == 100) {
                            allChats.removeAt(index)
                            bottomLines.remove(item.realReplayMs)
                        }
                        index--
                    }
                }

                val waitingLiveData = ChatBaseData()
                waitingLiveData.type = 100
                provider.addChat(waitingLiveData)
            }
        }
    }

    fun cacheBottomMarker(data: ChatBaseData) {
        if (data.type == 100) {
            bottomLines.put(data.realReplayMs, data)
        }
    }

}
