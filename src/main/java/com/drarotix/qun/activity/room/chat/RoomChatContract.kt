/*
 * Declares the contracts for replay chat. IModelSource is the set of calls a chat manager offers
 * for fetching chats by play time and finding them, and AiChatManager implements it by handing
 * each call to its chat provider. IDataSource describes a store that holds the loaded chat list
 * and the indexes of the chats currently shown.
 */
package com.drarotix.qun.activity.room.chat

import androidx.collection.ArraySet
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData

/**
 * Only a holder for the two nested interfaces; it has no state of its own.
 */
class RoomChatContract {

    interface IModelSource {

        fun setReplayMode(mode: Boolean)

        fun cancelRequest()

        fun hasChatBetween(start: Long, end: Long): Boolean

        /**
         * In AiChatManager this requests the span from playT to playT, and onClear calls it with 0
         * to reset.
         */
        fun requestRange(playT: Long)

        /**
         * In AiChatManager this requests from playMs down to the request runnable's current total
         * lower bound, not a single point.
         */
        fun requestLimit(playMs: Long)

        /**
         * The Int comes back from the store's visible refresh, not from the position itself.
         */
        fun setPlayPosition(playMs: Long): Int

        fun findChat(playT: Long): ChatBaseData?

        fun findChatNear(playMs: Long): ChatBaseData?

        fun isRequestPending(timeout: Long): Boolean

        fun hasChats(): Boolean

        /** A function, so LiveChatManagerBase's Java getCurrentIndex() implements it. */
        fun getCurrentIndex(): Int

        fun countBetween(start: Long, end: Long): Int

        fun indexOfTime(playTime: Long): Int

        fun indexOfChat(chatData: ChatBaseData): Int

        fun addChats(list: ArrayList<ChatBaseData>)
    }

    /**
     * The replay chat list and the window of it that is shown; lineNo and atMs are play times.
     */
    interface IDataSource {
        val chatList: ArrayList<ChatBaseData>
        /**
         * Positions into chatList that are on screen; AiChatManager.resetView clears the
         * provider's copy of it directly.
         */
        val visibleIndexes: ArrayList<Int>
        fun trimChatsOutsideWindow(center: Long, requestedMinutesSet: ArraySet<Long>)
        fun insertChat(chat: ChatBaseData, localIndex: Int)
        fun insertChats(list: List<ChatBaseData>)
        fun refreshVisible(secondIndex: Int, lineNo: Long): Int
        fun refreshVisibleAt(lineNo: Long): Int
        /**
         * The Boolean is passed straight through from callers, for example onDataUpdated's refresh
         * flag.
         */
        fun updateChatData(data: ChatBaseData, remove: Boolean): Boolean
        fun clearAll()
        fun findUnsubmittedExamAt(lineNo: Long): ChatBaseData?
        fun findUnsubmittedExam(time: Long): ChatExamData?
        fun markExamSubmitted(id: String): Boolean
        fun getVisibleChat(position: Int): ChatBaseData?
        fun getVisibleCount(): Int
        fun isWindowChanged(preLineNo: Long, lineNo: Long): Boolean
        fun addChat(chat: ChatBaseData): Int
        fun visibleIndexAt(preLineNo: Long, atMs: Long): Int
        fun visibleIndexOf(data: ChatBaseData?): Int
        fun lastVisibleIndexAtMs(atMs: Long): Int
    }
}
