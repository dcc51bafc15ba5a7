package com.drarotix.qun.activity.room.chat

import com.drarotix.qun.activity.live.model.ChatBaseData

/**
 * Contract between the room chat screen and its replay chat model; time arguments are in play
 * milliseconds unless named otherwise.
 */
class RoomChatContract {

    interface IModelSource {

        fun setReplayMode(mode: Boolean)

        fun cancelRequest()

        fun hasChatBetween(start: Long, end: Long): Boolean

        fun requestRange(playT: Long)

        fun requestLimit(playMs: Long)

        /**
         * Returns the value the provider yields after refiltering to the new position.
         */
        fun setPlayPosition(playMs: Long): Int

        fun findChat(playT: Long): ChatBaseData?

        fun findChatNear(playMs: Long): ChatBaseData?

        fun isRequestPending(timeout: Long): Boolean

        fun hasChats(): Boolean

        val currentIndex: Int

        fun countBetween(start: Long, end: Long): Int

        fun indexOfTime(playTime: Long): Int

        fun indexOfChat(chatData: ChatBaseData): Int

        /**
         * Chats in the list are inserted into the provider as given.
         */
        fun addChats(list: ArrayList<ChatBaseData>)
    }

    interface IDataSource
}
