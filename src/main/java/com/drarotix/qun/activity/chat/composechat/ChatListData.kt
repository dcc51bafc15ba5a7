/*
 * Keeps an in-memory list of chat messages, ordered by ascending sendTime, in step with rows read
 * from a database cursor. syncWithCursor compares the cursor's row count and its first and last
 * _id with the list's ends, then picks one loader: prependPage, mergeNewer, loadInitial or
 * appendOlder. The last two fill gaps by binary search through indexOfMessage and insertSorted.
 * pendingMap holds the localIds of rows whose commit_state was not 1 when read by prependPage,
 * mergeNewer or loadInitial; refreshCommitState swaps in fresh copies of those rows and drops them
 * once the cursor shows them committed. PageEntity records the bounds of each load, which
 * getItemAt and getTotalCount read, and entries that are replaced or cleared are handed to
 * ChatDataRecycler.
 */
package com.drarotix.qun.activity.chat.composechat

import android.database.Cursor
import android.util.LongSparseArray

import com.drarotix.qun.activity.chat.ChatMsgContentProvider
import com.drarotix.qun.activity.chat.ChatSendMgr
import com.drarotix.qun.activity.chat.composechat.util.ChatUITypeUtil
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.ValueUtil

import org.json.JSONException

import java.util.ArrayList
import java.util.LinkedList

class ChatListData {
    /**
     * Bounds of the loaded range; each loader rewrites it and clearAll resets it.
     */
    private val page = PageEntity()
    /**
     * Keys are the localIds of entries still awaiting commit, and addPending always stores 0 as
     * the value. LongSparseArray keeps its keys sorted, so keyAt(0) is the smallest pending
     * localId.
     */
    private val pendingMap = LongSparseArray<Long>()
    /**
     * Kept sorted by ascending sendTime, which indexOfMessage and insertSorted rely on. Index 0 is
     * compared with the cursor's first row and the last index with its last row.
     */
    val messages = ArrayList<ChatData>()

    /**
     * Registers localId once; a repeated call leaves the existing entry untouched.
     */
    fun addPending(localId: Long, serverId: Long) {
        if (pendingMap.indexOfKey(localId) < 0) {
            pendingMap.put(localId, 0L)
        }
    }

    /**
     * Binary search on sendTime, then a scan of the run of entries that share that time, matching
     * by localId only. Example: for times [100,200,200,200,300], a search for 200 lands on mid 2;
     * if that entry has another localId, the backward scan checks index 1, and the forward scan
     * checks 3 and then stops at 300 at index 4. Returns -1 when the time is absent or no entry in
     * the run matches.
     */
    fun indexOfMessage(sendTime: Long, serverId: Long, localId: Long): Int {
        var left = 0
        var right = messages.size - 1
        while (left <= right) {
            val mid = (left + right) ushr 1
            when {
                messages[mid].sendTime < sendTime -> left = mid + 1
                messages[mid].sendTime > sendTime -> right = mid - 1
                else -> {
                    if (messages[mid].localId == localId) return mid
                    // backward scan
                    for (i in mid - 1 downTo 0) {
                        if (messages[i].sendTime != sendTime) break
                        if (messages[i].localId == localId) return i
                    }
                    // forward scan
                    for (i in mid + 1 until messages.size) {
                        if (messages[i].sendTime != sendTime) break
                        if (messages[i].localId == localId) return i
                    }
                    return -1
                }
            }
        }
        return -1
    }

    /**
     * Searches from the newest end, removes the first entry with this localId together with its
     * pending mark, and returns the index it held, or -1. Non-positive ids are rejected at once,
     * and the removed object is not recycled.
     */
    fun removeById(localId: Long): Int {
        if (localId <= 0) return -1
        try {
            for (i in messages.indices.reversed()) {
                val chatData = messages[i]
                if (chatData.localId == localId) {
                    pendingMap.remove(chatData.localId)
                    messages.removeAt(i)
                    return i
                }
            }
        } catch (_: Exception) {
        }
        return -1
    }

    /**
     * Works like removeById but matches srvId; the pending mark removed is the one for the matched
     * entry's localId.
     */
    fun removeByServerId(serverId: Long): Int {
        if (serverId <= 0) return -1
        try {
            for (i in messages.indices.reversed()) {
                val chatData = messages[i]
                if (chatData.srvId == serverId) {
                    pendingMap.remove(chatData.localId)
                    messages.removeAt(i)
                    return i
                }
            }
        } catch (_: Exception) {
        }
        return -1
    }

    fun getLastPending(): ChatData? {
        // Smallest pending localId, or -1 when nothing is pending.
        val pendingIndex = if (pendingMap.size() > 0) pendingMap.keyAt(0) else -1L
        // Newest entry whose type is not 6; if every entry has type 6, the last entry is used
        // anyway.
        var lastMsg: ChatData? = if (ValueUtil.isNonEmptyArrayList(messages)) {
            var lastIdx = messages.size - 1
            for (i in messages.indices.reversed()) {
                if (messages[i].type == 6) continue
                lastIdx = i
                break
            }
            messages[lastIdx]
        } else null
        // The pending entry is returned instead only when it is older than that newest entry;
        // otherwise the newest entry wins.
        if (pendingIndex >= 0) {
            for (i in messages.indices.reversed()) {
                val ch = messages[i]
                if (pendingIndex == ch.localId && (lastMsg?.sendTime ?: 0L) > ch.sendTime) {
                    return ch
                }
            }
        }
        return lastMsg
    }

    /**
     * Returns messages.size and lowers page.total to it when total is larger, so total never
     * exceeds the list size after a call. An empty list gives 0 without touching total.
     */
    fun getTotalCount(): Int {
        if (!ValueUtil.isNonEmptyArrayList(messages)) return 0
        if (page.total <= messages.size) return messages.size
        page.total = messages.size
        return page.total
    }

    fun getItemAt(position: Int): ChatData? {
        // position is relative to page.start; out-of-range positions give null instead of
        // throwing.
        val absIndex = page.start + position
        if (absIndex in messages.indices) {
            return messages[absIndex]
        }
        return null
    }

    fun replaceList(newList: ArrayList<ChatData>) {
        // clearAll empties messages first, so the second check always holds and newList is copied
        // whenever it is non-empty; the page then spans the whole list from index 0.
        clearAll()
        if (ValueUtil.isNonEmptyArrayList(newList) && !ValueUtil.isNonEmptyArrayList(messages)) {
            messages.addAll(newList)
            page.start = 0
            page.firstId = messages[0].localId
            page.lastIndex = messages.size - 1
            page.lastId = messages[page.lastIndex].localId
            page.total = messages.size
        }
    }

    fun clearAll() {
        // Entries are recycled before the list is emptied; pending marks and page bounds are reset
        // afterwards.
        ChatDataRecycler.recycleList(messages)
        messages.clear()
        pendingMap.clear()
        page.reset()
    }

    fun syncWithCursor(cursor: Cursor?, sendMgr: ChatSendMgr?) {
        // Any exception ends the sync silently and leaves the list in whatever state it had
        // reached.
        try {
            if (cursor == null || cursor.isClosed || cursor.count <= 0) return
            // Shortcut: a single-row cursor whose server_id equals the last entry's srvId is
            // treated as already shown.
            if (cursor.count == 1 && ValueUtil.isNonEmptyArrayList(messages)) {
                val sid = if (cursor.moveToLast()) {
                    ChatMsgContentProvider.getLongColumn(cursor, "server_id")
                } else 0L
                if (sid > 0 && messages[messages.size - 1].srvId == sid) {
                    return
                }
            }

            // The cursor's end _ids are compared with the list's end localIds to tell where rows
            // changed.
            val mfirstId = if (cursor.moveToFirst()) {
                ChatMsgContentProvider.getLongColumn(cursor, "_id")
            } else 0L
            val mlastId = if (cursor.moveToLast()) {
                ChatMsgContentProvider.getLongColumn(cursor, "_id")
            } else 0L
            val firstIdLocal: Long
            val lastIdLocal: Long
            // An empty list uses -1 for both ends.
            if (messages.size > 0) {
                firstIdLocal = messages[0].localId
                lastIdLocal = messages[messages.size - 1].localId
            } else {
                firstIdLocal = -1.toLong()
                lastIdLocal = -1.toLong()
            }
            // Pending rows are refreshed before the shape check, so commit changes show even when
            // the count and the ends are unchanged.
            if (pendingMap.size() > 0) {
                refreshCommitState(cursor, sendMgr)
            }
            // Example: with list ids [5,6,7], a cursor [3..7] has a different first id and the
            // same last id, so prependPage runs; a cursor [5..8] leads to mergeNewer. An empty
            // list compares -1 with positive cursor ids, so both ends differ and loadInitial runs.
            if (messages.size != cursor.count || firstIdLocal != mfirstId || lastIdLocal != mlastId) {
                val oldList = messages as ArrayList<*>
                if (cursor.count > oldList.size) {
                    when {
                        firstIdLocal != mfirstId && lastIdLocal == mlastId -> {
                            prependPage(cursor, sendMgr)
                        }
                        firstIdLocal == mfirstId && lastIdLocal != mlastId -> {
                            mergeNewer(cursor, sendMgr)
                        }
                        !ValueUtil.isNonEmptyArrayList(oldList) -> {
                            loadInitial(cursor, sendMgr)
                        }
                        else -> {
                            appendOlder(cursor, sendMgr)
                        }
                    }
                } else {
                    // When the cursor has no more rows than the list, missing rows are inserted
                    // and nothing is removed.
                    appendOlder(cursor, sendMgr)
                }
                // Clears the marks of entries that are now committed with a server id.
                prunePending()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * For each pending localId, finds the newest entry with that id and unmarks it when its
     * commitState is 1 and its srvId is positive. Ids with no entry stay pending. Iterating keys
     * from the end keeps removeAt(i) from shifting keys not yet visited.
     */
    private fun prunePending() {
        if (pendingMap.size() > 0) {
            for (i in pendingMap.size() - 1 downTo 0) {
                val id = pendingMap.keyAt(i)
                for (j in messages.size - 1 downTo 0) {
                    val ch = messages[j]
                    if (ch.localId == id) {
                        if (ch.commitState == 1 && ch.srvId > 0) { // a line not yet sent shows as sent, its server id to come
                            pendingMap.removeAt(i)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * For each pending row found, a freshly parsed copy replaces the shown entry in the same slot
     * when its commitState or srvId differs from the cursor, and the old entry is recycled. The
     * copy is marked commitState 1 in any case, but the pending mark is dropped only when the
     * cursor row's commit_state is 1.
     */
    @Throws(JSONException::class)
    private fun refreshCommitState(cursor: Cursor, sendMgr: ChatSendMgr?) {
        if (cursor.moveToLast()) {
            var count = 0
            // Read once, so removals during the walk do not change the stop count. Example: with
            // pending ids {10,12}, a walk over rows 15,14,13,12,11,10 stops after row 10.
            val pendingCount = pendingMap.size()
            // Walks the cursor from newest to oldest. It stops once as many pending rows have been
            // seen as pendingMap held at the start, or when the cursor runs out.
            do {
                val localId = ChatMsgContentProvider.getLongColumn(cursor, "_id")
                if (pendingMap.indexOfKey(localId) >= 0) {
                    count++
                    val commitState = ChatMsgContentProvider.getIntColumn(cursor, "commit_state")
                    var idx = -1
                    for (j in messages.indices.reversed()) {
                        if (messages[j].localId == localId) { idx = j; break }
                    }
                    // continue in a do-while still evaluates the loop condition, so the cursor
                    // moves on to the next row.
                    if (idx < 0 || idx >= messages.size) continue
                    // also once sent: the shown line takes its server id, by which its menu deletes or withdraws it
                    if (messages[idx].commitState != commitState
                        || messages[idx].srvId != ChatMsgContentProvider.getLongColumn(cursor, "server_id")) {
                        // If parsing yields null the entry stays as it is, though the pending mark
                        // can still be dropped below.
                        val newChatData = sendMgr?.parseChatData(cursor)
                        ChatUITypeUtil.computeUiType(newChatData, sendMgr?.userId ?: -1L)
                        if (newChatData != null) {
                            val oldData = messages.removeAt(idx)
                            newChatData.commitState = 1
                            messages.add(idx, newChatData)
                            ChatDataRecycler.recycle(oldData)
                        }
                        if (commitState == 1) {
                            pendingMap.remove(localId)
                        }
                    }
                }
            } while (count != pendingCount && cursor.moveToPrevious())
        }
    }

    /**
     * Walks the cursor back from its last row. Rows newer than the list's last localId are
     * gathered in tempList in ascending order; when that row is reached they are appended, and the
     * walk stops if the count then adds up. Otherwise the walk goes on, inserting older rows the
     * list lacks via insertSorted until the sizes match. If the last localId is never met, every
     * row is gathered and appended after the existing entries.
     */
    private fun mergeNewer(cursor: Cursor, sendMgr: ChatSendMgr?) {
        try {
            if (sendMgr != null && cursor.moveToLast()) {
                val tempList = LinkedList<ChatData>()
                var complete = false
                var mergeAll = false
                val lastLocalId: Long = if (messages.size > 0) {
                    messages[messages.size - 1].localId
                } else {
                    -1L
                }
                var offset = 0
                do {
                    if (complete) {
                        val localId = ChatMsgContentProvider.getLongColumn(cursor, "_id")
                        val srvId = ChatMsgContentProvider.getLongColumn(cursor, "server_id")
                        val sendTime = ChatMsgContentProvider.getLongColumn(cursor, "send_time")
                        val index = indexOfMessage(sendTime, srvId, localId)
                        if (index == -1) {
                            val info = sendMgr.parseChatData(cursor)
                            val r = insertSorted(info)
                            if (r >= 0) {
                                ChatUITypeUtil.computeUiType(info, sendMgr.userId)
                                offset++
                            }
                            if (messages.size == cursor.count) {
                                break
                            }
                        }
                    } else {
                        val info = sendMgr.parseChatData(cursor)
                        if (messages.size > 0 && info.localId == lastLocalId) {
                            complete = true
                            // Checked before appending. Example: a 10-row cursor, an 8-entry list
                            // and 2 gathered rows give 10-2=8, so no older row is missing.
                            if (cursor.count - tempList.size == messages.size) {
                                messages.addAll(tempList)
                                mergeAll = true
                                break
                            }
                            messages.addAll(tempList)
                            mergeAll = true
                        }
                        // The row matching lastLocalId itself is not gathered, because complete is
                        // already set.
                        if (!complete) {
                            if (info.commitState != 1) {
                                addPending(info.localId, info.srvId)
                            }
                            // commitState is forced to 1 after its real value has decided the
                            // pending mark.
                            info.commitState = 1
                            ChatUITypeUtil.computeUiType(info, sendMgr.userId)
                            tempList.add(0, info)
                        }
                    }
                } while (cursor.moveToPrevious())
                if (ValueUtil.isNonEmptyList(tempList)) {
                    if (!mergeAll) {
                        messages.addAll(tempList)
                    }
                    page.loadedCount = messages.size - 1
                    page.anchor = 0
                    page.start = 0
                    // firstId is the first newly added row, not messages[0].
                    page.firstId = tempList[0].localId
                    page.lastIndex = messages.size - 1
                    page.lastId = messages[page.lastIndex].localId
                    page.total = page.lastIndex - page.start + 1
                    page.anchor = 0
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Rebuilds the list from every cursor row in cursor order, without sorting, and skips null
     * parses. The page then spans the whole list.
     */
    private fun loadInitial(cursor: Cursor, sendMgr: ChatSendMgr?) {
        try {
            if (sendMgr != null && cursor.moveToFirst()) {
                clearAll()
                do {
                    val info = sendMgr.parseChatData(cursor)
                    if (info != null) {
                        if (info.commitState != 1) {
                            addPending(info.localId, info.srvId)
                        }
                        info.commitState = 1
                        ChatUITypeUtil.computeUiType(info, sendMgr.userId)
                        messages.add(info)
                    }
                } while (cursor.moveToNext())
                if (ValueUtil.isNonEmptyArrayList(messages)) {
                    page.loadedCount = messages.size - 1
                    page.anchor = 0
                    page.start = 0
                    page.firstId = messages[0].localId
                    page.lastIndex = messages.size - 1
                    page.lastId = messages[page.lastIndex].localId
                    page.total = page.lastIndex - page.start + 1
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Walks back from the last row, inserting rows that indexOfMessage does not find, and stops
     * once the list size equals the cursor count. Inserted rows are marked commitState 1 but,
     * unlike the other loaders, are not registered as pending. Rows that insertSorted rejects are
     * skipped.
     */
    private fun appendOlder(cursor: Cursor, sendMgr: ChatSendMgr?) {
        try {
            if (sendMgr != null && cursor.moveToLast()) {
                do {
                    val localId = ChatMsgContentProvider.getLongColumn(cursor, "_id")
                    val srvId = ChatMsgContentProvider.getLongColumn(cursor, "server_id")
                    val sendTime = ChatMsgContentProvider.getLongColumn(cursor, "send_time")
                    val index = indexOfMessage(sendTime, srvId, localId)
                    if (index == -1) {
                        val info = sendMgr.parseChatData(cursor)
                        val r = insertSorted(info)
                        if (r >= 0) {
                            info.commitState = 1
                            ChatUITypeUtil.computeUiType(info, sendMgr.userId)
                        }
                    }
                } while (messages.size != cursor.count && cursor.moveToPrevious())
                page.loadedCount = messages.size - 1
                page.anchor = 0
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Reads rows from the first one until it reaches the row equal to the current head, collects
     * them in order, then inserts the batch before index 0. loadedCount records how many rows were
     * prepended.
     */
    private fun prependPage(cursor: Cursor, sendMgr: ChatSendMgr?) {
        try {
            if (sendMgr != null && cursor.moveToFirst()) {
                val tempList = ArrayList<ChatData>()
                do {
                    val info = sendMgr.parseChatData(cursor)
                    if (messages.size > 0 && info.localId == messages[0].localId) break
                    if (info.commitState != 1) {
                        addPending(info.localId, info.srvId)
                    }
                    info.commitState = 1
                    ChatUITypeUtil.computeUiType(info, sendMgr.userId)
                    tempList.add(info)
                } while (cursor.moveToNext())
                if (ValueUtil.isNonEmptyArrayList(tempList)) {
                    messages.addAll(0, tempList)
                    page.loadedCount = tempList.size
                    page.anchor = 0
                    page.start = 0
                    page.firstId = tempList[0].localId
                    page.lastIndex = messages.size - 1
                    page.lastId = messages[page.lastIndex].localId
                    page.total = page.lastIndex - page.start + 1
                }
            }
        } catch (_: Exception) {
        }
    }

    /** 二分插入方法 */
    private fun insertSorted(newData: ChatData?): Int {
        // Returns the index the entry now occupies, or -1 when it is rejected or not placed. The
        // binary search inserts as soon as a neighbour shows the gap. Example: for times [100,300]
        // and a new time of 200, mid 0 is earlier, left becomes 1, and 300 is later, so the entry
        // goes in at 1.
        if (newData == null || newData.localId <= 0 || newData.sendTime <= 0) return -1

        if (!ValueUtil.isNonEmptyArrayList(messages)) {
            messages.add(newData)
            return messages.size - 1
        }

        var left = 0
        var right = messages.size - 1

        // 1. 二分查找插入位置（按sendTime升序）
        while (left <= right) {
            val mid = (left + right) ushr 1
            when {
                messages[mid].sendTime < newData.sendTime -> {
                    left = mid + 1 // 插入点在右侧
                    if (left < messages.size && messages[left].sendTime > newData.sendTime) {
                        insertAt(left, newData)
                        return left
                    } else if (left >= messages.size) {
                        insertAt(messages.size, newData)
                        return messages.size
                    }
                }

                // Example: for times [100,300,400] and a new time of 200, mid 1 is later, right
                // becomes 0, and 100 is earlier, so inserting at mid puts the entry between them.
                messages[mid].sendTime > newData.sendTime -> {
                    right = mid - 1 // 插入点在左侧
                    if (right >= 0 && messages[right].sendTime < newData.sendTime) {
                        insertAt(mid, newData)
                        return mid
                    } else if (right < 0) {
                        insertAt(0, newData)
                        return 0
                    }
                }

                else -> {
                    // 2. sendTime相同：优先匹配server_id或replace（仅local_id存在冲突时）
                    val midData = messages[mid]
                    if (midData.localId == newData.localId || (midData.srvId > 0 && midData.srvId == newData.srvId)) {
                        replaceAt(mid, newData)
                        return mid
                    }

                    // 3. 兜底处理：相邻位置查找匹配项
                    // 向前检查
                    for (i in mid - 1 downTo 0) {
                        val prev = messages[i]
                        if (prev.sendTime != newData.sendTime) break
                        // Within the equal-time run, a preceding entry with a smaller positive
                        // srvId places the new entry right after it, keeping srvId ascending.
                        if (prev.srvId > 0 && prev.srvId < newData.srvId) {
                            // server_id小，插在当前位置后
                            val insertIdx = i + 1
                            // The slot is free when it lies past the end or its entry matches
                            // neither localId nor srvId (&& binds tighter than ||); otherwise it
                            // holds the same message and is replaced. A free slot is used only if
                            // its entry has a larger srvId; if not, the backward scan stops.
                            if (insertIdx >= messages.size || messages[insertIdx].localId != newData.localId && messages[insertIdx].srvId != newData.srvId) {
                                if (insertIdx >= messages.size || messages[insertIdx].srvId > newData.srvId) {
                                    insertAt(insertIdx, newData)
                                    return insertIdx
                                }
                                break
                            } else {
                                replaceAt(insertIdx, newData)
                                return insertIdx
                            }
                        } else if (prev.localId == newData.localId || (prev.srvId > 0 && prev.srvId == newData.srvId)) {
                            replaceAt(i, newData)
                            return i
                        }
                    }

                    // 向后检查
                    var endIdx = mid
                    // endIdx becomes the last index of the equal-time run when a later time
                    // follows it; if the run reaches the end of the list, endIdx stays at mid.
                    for (i in mid + 1 until messages.size) {
                        val next = messages[i]
                        if (next.sendTime != newData.sendTime) {
                            endIdx = i - 1
                            break
                        }
                        // A following entry with a larger srvId places the new entry before it,
                        // unless the slot before it already holds the same message.
                        if (next.srvId > 0 && next.srvId > newData.srvId) {
                            // server_id大，插在当前位置前
                            val insertIdx = i - 1
                            if (insertIdx >= 0) {
                                val insertIdxData = messages[insertIdx]
                                if (insertIdxData.localId == newData.localId) {
                                    replaceAt(insertIdx, newData)
                                    return insertIdx
                                } else if (insertIdxData.srvId > 0 && insertIdxData.srvId == newData.srvId) {
                                    replaceAt(insertIdx, newData)
                                    return insertIdx
                                } else if (insertIdxData.srvId < newData.srvId) {
                                    insertAt(i, newData)
                                    return i
                                }
                            }

                        }
                        if (next.localId == newData.localId || (next.srvId > 0 && next.srvId == newData.srvId)) {
                            replaceAt(i, newData)
                            return i
                        }
                    }

                    // 4. 最后兜底：按local_id升序插入相邻位置
                    var insertIdx = endIdx
                    // As a last resort, walks back from endIdx to keep localId ascending within
                    // the run; an earlier time ends the run, and the entry goes right after it. If
                    // every entry down to index 0 shares the time and has a larger localId,
                    // nothing is inserted.
                    if (insertIdx < 0 || insertIdx >= messages.size) return -1
                    while (insertIdx >= 0) {
                        val prev = messages[insertIdx]
                        if (prev.sendTime != newData.sendTime) {
                            messages.add(insertIdx + 1, newData)
                            return insertIdx + 1
                        }
                        if (prev.localId == newData.localId) {
                            replaceAt(insertIdx, newData)
                            return insertIdx
                        } else if (prev.localId < newData.localId) {
                            insertAt(insertIdx + 1, newData)
                            return insertIdx + 1
                        }
                        insertIdx--
                    }
                    return -1
                }
            }
        }
        return -1
    }

    /** 替换指定位置数据 */
    private fun replaceAt(index: Int, newData: ChatData) {
        // The old entry is recycled only after it has left the list.
        val oldData = messages.removeAt(index)
        messages.add(index, newData)
        if (newData.localId <= 0) {
            newData.localId = messages[index].localId
        }
        ChatDataRecycler.recycle(oldData)
    }

    /** 插入指定位置 */
    private fun insertAt(index: Int, newData: ChatData) {
        messages.add(index, newData)
    }

    /**
     * Bounds of a load: start is the offset that getItemAt adds, total is the value getTotalCount
     * caps, and firstId, lastId and lastIndex describe the ends after each load.
     */
    class PageEntity {
        var loadedCount = 0
        var anchor = 0
        var firstId = 0L
        var lastId = 0L
        var lastIndex = 0
        var start = 0
        var total = 0

        /**
         * firstId and lastId keep their values across a reset.
         */
        fun reset() {
            loadedCount = 0
            anchor = 0
            lastIndex = 0
            start = 0
            total = 0
        }
    }

    companion object
}
