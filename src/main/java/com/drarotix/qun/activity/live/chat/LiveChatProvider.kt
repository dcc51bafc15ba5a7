/*
 * Holds the chat messages of one live class for display and lookup. Parent messages sit in
 * chatBySeq in ascending real-seq order, and each can carry child entries in its localSendList.
 * chatList is the flat display list, rebuilt as parent-then-children on bulk loads (type 3), which
 * also notify OnDataLoadLsn. A live message (type 1) replaces a stored one with the same srvId, or
 * else is merged and appended. In the filter modes read from RoomChatSetSupplier, visibleIndexes
 * maps visible positions to chatList indexes, and refreshFilter must rebuild it after chatList
 * changes. getInstance shares instances through a weak cache keyed by class ids.
 */
package com.drarotix.qun.activity.live.chat

import android.os.SystemClock
import android.util.LongSparseArray
import android.util.SparseArray
import androidx.collection.ArrayMap
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.chat.control.LiveBottomChatLineMgr
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractItem
import com.drarotix.qun.activity.live.chat.model.MissChat
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 聊天数据提供者：按 seq 缓存聊天，并维护显示用的聊天列表
 */
class LiveChatProvider(private var dataSource: IData?) {

    /**
     * Parent messages keyed by getRealSeq(). SparseArray keeps its keys sorted, so valueAt(0) is
     * the lowest seq and valueAt(size - 1) the newest, which lastChat, getRecentChats, getMissChat
     * and appendLocalChat rely on.
     */
    private val chatBySeq = SparseArray<ChatBaseData>()
    /**
     * Flat list the UI reads, holding parents and their children. It is rebuilt from chatBySeq
     * only on type-3 loads, so single adds, replacements and removals must keep it in step
     * themselves.
     */
    val chatList = ArrayList<ChatBaseData>()

    /**
     * Entries registered through addPendingSend, keyed by real seq and merged with the same rules
     * as chatBySeq. getMissChat reads it to bridge seq gaps, and removeChat drops entries from it
     * together with chatList.
     */
    private val pendingSendBySeq = SparseArray<ChatBaseData>()

    /** 过滤模式下，可见消息在 [chatList] 中的下标，与 [visibleCount] / [getChatAt] 配合使用 */
    private val visibleIndexes = SparseArray<Int>()

    /**
     * Set by countInteractChats or hasInteractChat once a type 2 or 4 parent is seen. It is never
     * set back to false, not even by clearAll.
     */
    private var hasInteractChat: Boolean = false

    /**
     * Created by showBottomLine; until then type-1 messages are not offered to it for bottom-line
     * caching.
     */
    private var bottomLineMgr: LiveBottomChatLineMgr? = null
    private var dataLoadLsn: OnDataLoadLsn? = null

    /**
     * Size of chatList at the end of the last filterChatInteractList run that reached its end; a
     * later call at the same size returns null without recomputing.
     */
    private var lastFilterSize = 0

    /**
     * Stores data in array under its real seq. An empty slot simply takes it. If the stored entry
     * has the same srvId, data takes the slot and inherits the stored entry's children. Otherwise
     * data becomes a child of the stored entry, after any child with the same srvId is removed
     * (matched by real srvId when the stored entry's own real seq differs from the key), so a
     * resent message never leaves two copies there.
     */
    private fun mergeChat(array: SparseArray<ChatBaseData>, data: ChatBaseData) {
        val oldData = array[data.getRealSeq()]
        if (oldData == null) {
            array.put(data.getRealSeq(), data)
            return
        }
        if (oldData.getRealSeq() == data.getRealSeq()) {
            if (oldData == data || oldData.srvId == data.srvId) {
                if (ValueUtil.isNonEmptyArrayList(oldData.localSendList)) {
                    val size = oldData.localSendList.size
                    var i = 0
                    while (i < size) {
                        val d = oldData.localSendList[i]
                        data.localSendList.add(d)
                        i++
                    }
                }
                oldData.localSendList.clear()
                array.put(data.getRealSeq(), data)
            } else {
                if (ValueUtil.isNonEmptyArrayList(oldData.localSendList)) {
                    var i = 0
                    while (i < oldData.localSendList.size) {
                        val d = oldData.localSendList[i]
                        if (d.srvId == data.srvId) {
                            // Stepping i back before the ++i keeps the element that slides into
                            // slot i from being skipped, so every match is removed.
                            oldData.localSendList.removeAt(i)
                            i--
                        }
                        ++i
                    }
                    oldData.localSendList.add(data)
                } else {
                    oldData.localSendList.add(data)
                }
            }
        } else {
            var i = 0
            while (i < oldData.localSendList.size) {
                val d = oldData.localSendList[i]
                if (d.getRealSrvId() == data.getRealSrvId()) {
                    oldData.localSendList.removeAt(i)
                    i--
                }
                ++i
            }
            oldData.localSendList.add(data)
        }
    }

    /**
     * Keeps the first chatList entry for each positive srvId and removes every later one; the
     * removed entry's slot in chatBySeq also loses its children. Entries with srvId 0 or below
     * never count as duplicates. Example: srvIds [3, 0, 3, 0] become [3, 0, 0].
     */
    private fun removeDuplicateSrvChats() {
        if (ValueUtil.isNonEmptyArrayList(chatList)) {
            var i = 0
            while (i < chatList.size) {
                val innerData = chatList[i]
                var j = i + 1
                while (j < chatList.size) {
                    val nextData = chatList[j]
                    if (innerData.srvId > 0 && innerData.srvId == nextData.srvId) {
                        // j is not advanced after a removal because the next entry has moved into
                        // position j.
                        chatList.removeAt(j)
                        val oldData = chatBySeq[nextData.getRealSeq()]
                        if (oldData != null) {
                            oldData.localSendList.clear()
                        }
                    } else {
                        j++
                    }
                }
                i++
            }
        }
    }

    /**
     * Only initType 3 does anything here. chatList is rebuilt from chatBySeq, with parents in seq
     * order and each followed by its children, all through addToChatList so the sub-qun check
     * applies. Other types leave chatList as their callers set it and do not notify.
     */
    private fun notifyDataLoaded(@PutChaType initType: Int) {
        if (initType == 3) {
            chatList.clear()
            val size = chatBySeq.size()
            for (i in 0 until size) {
                val data = chatBySeq.valueAt(i)
                addToChatList(-1, data)
                if (data.localSendList.size > 0) {
                    val size2 = data.localSendList.size
                    for (j in 0 until size2) {
                        addToChatList(-1, data.localSendList[j])
                    }
                }
            }
            val model = dataSource?.getDataSource()?.getModel()
            if (SubQunUtil.hasNoSubQun(model)) {
                // Deduplication and sorting run only when SubQunUtil.hasNoSubQun returns true for
                // the model, the same condition under which addToChatList kept only messages of
                // the found sub-qun.
                removeDuplicateSrvChats()
                sortChatList()
            }
            dataLoadLsn?.onDataLoaded()
        }
    }

    /**
     * Bubble sort of chatList by sendSecond, ascending. Entries swap only when the earlier one is
     * strictly larger, so equal times keep their rebuild order, parent before children. Each pass
     * shrinks n because the largest remaining value has reached the end.
     */
    private fun sortChatList() {
        if (ValueUtil.isNonEmptyArrayList(chatList)) {
            var n = chatList.size
            do {
                var swapped = false
                for (i in 1 until n) {
                    if (chatList[i - 1].sendSecond > chatList[i].sendSecond) {
                        val data = chatList[i - 1]
                        chatList[i - 1] = chatList[i]
                        chatList[i] = data
                        swapped = true
                    }
                }
                n--
            } while (swapped)
            // Walks runs of adjacent entries sharing a srvId: cur advances to the end of the run
            // that starts at i, and that range is bubble-sorted by sendSecond again. Example:
            // srvIds [5, 5, 7] give the runs [0, 2) and [2, 3). A run always contains its first
            // entry, so i always moves forward.
            var cur = 0
            var next: Int
            var i = 0
            while (i < chatList.size) {
                val data = chatList[i]
                val size = chatList.size
                var j = i
                while (j < size) {
                    val srvId = chatList[j].srvId
                    if (data.srvId == srvId) {
                        cur++
                        j++
                    } else {
                        break
                    }
                }
                next = cur
                i++
                // 同一 srvId 的消息按发送时间再排一次
                do {
                    var swapped = false
                    for (k in i until next) {
                        if (chatList[k - 1].sendSecond > chatList[k].sendSecond) {
                            val data2 = chatList[k - 1]
                            chatList[k - 1] = chatList[k]
                            chatList[k] = data2
                            swapped = true
                        }
                    }
                    next--
                } while (swapped)
                i = cur
            }
        }
    }

    companion object {

        /**
         * Maps buildCacheKey strings to providers. The weak references let an unused provider be
         * collected, after which getInstance makes a new one for that key.
         */
        private var providerCache: ArrayMap<String, WeakReference<LiveChatProvider>>? = null

        /**
         * Returns the cached provider for this client course and the model ids, creating and
         * caching one when it is absent or collected. Missing model values count as 0. A reused
         * provider keeps the data source it was built with; the dataSource given here only builds
         * the key and any new instance.
         */
        fun getInstance(clientCourseId: Long, dataSource: IData?): LiveChatProvider {
            if (providerCache == null) {
                providerCache = ArrayMap()
            }
            val enterClassModel = dataSource?.getDataSource()?.getModel()
            val qunId = enterClassModel?.qunId ?: 0L
            val courseId = enterClassModel?.courseId ?: 0L
            val chapterId = enterClassModel?.chapterId ?: 0L
            val cacheKey = buildCacheKey(
                clientCourseId,
                qunId,
                courseId,
                chapterId
            )
            val cacheRef = providerCache!![cacheKey]
            var provider = cacheRef?.get()
            if (provider == null) {
                provider = LiveChatProvider(dataSource)
                providerCache!![cacheKey] = WeakReference(provider)
            }
            return provider
        }

        /**
         * 生成聊天 provider 的缓存 key
         */
        fun buildCacheKey(
            clientCourseId: Long,
            qunId: Long,
            courseId: Long,
            chapterId: Long
        ): String {
            // Example: clientCourseId 12, qunId 3, courseId 45 and chapterId 6 give "12_3_45_6".
            return String.format(
                Locale.getDefault(),
                "%d_%d_%d_%d",
                clientCourseId,
                qunId,
                courseId,
                chapterId
            )
        }
    }

    /**
     * The listener runs at the end of every type-3 load: addChats, setChatList, or addChatWithType
     * with 3.
     */
    fun setDataLoadLsn(dataLoadLsn: OnDataLoadLsn?) {
        this.dataLoadLsn = dataLoadLsn
    }

    /**
     * 更新过滤模式下的可见下标：
     * - 过滤开关：仅保留类型 2、4
     * - 仅看管理员与自己：去掉特殊类型，只保留管理员或自己发送的消息
     * - 隐藏奖励：去掉类型 8
     */
    @Synchronized
    fun refreshFilter() {
        // Only the first active mode applies, in this order: filter switch, watch-teacher-only,
        // reward hiding. With none active, visibleIndexes keeps its old contents, which the
        // readers then ignore. Keys and values are both chatList indexes, so valueAt walks the
        // visible entries in list order. Call again after chatList changes, because the stored
        // indexes are positions.
        if (isFilterEnabled()) {
            visibleIndexes.clear()
            if (ValueUtil.isNonEmptyArrayList(chatList)) {
                for (i in chatList.indices) {
                    val d = chatList[i]
                    if (d.type == 2 || d.type == 4) {
                        visibleIndexes.put(i, i)
                    }
                }
            }
        } else if (RoomChatSetSupplier.isWatchTeacherOnly) {
            visibleIndexes.clear()
            if (ValueUtil.isNonEmptyArrayList(chatList)) {
                for (i in chatList.indices) {
                    val d = chatList[i]
                    // Types 5, 6 and 8 are dropped even when an admin or the current user sent
                    // them.
                    val keep = !isSpecialType(d) && isOwnOrAdmin(d)
                    if (keep) {
                        visibleIndexes.put(i, i)
                    }
                }
            }
        } else if (RoomChatSetSupplier.isRewardHidden) {
            visibleIndexes.clear()
            if (ValueUtil.isNonEmptyArrayList(chatList)) {
                for (i in chatList.indices) {
                    val d = chatList[i]
                    if (d.type != 8) {
                        visibleIndexes.put(i, i)
                    }
                }
            }
        }
    }

    /**
     * 按 srvId 替换已有消息；autoRemoveEmptyArray 为 true 或消息类型为 6 时改为删除该消息
     *
     * @param data 消息
     * @param autoRemoveEmptyArray 是否按删除处理
     * @return 是否找到并处理
     */
    @Synchronized
    fun removeChat(data: ChatBaseData, autoRemoveEmptyArray: Boolean): Boolean {
        // Replace mode (neither flag set nor type 6) needs srvId above 0; it searches parents in
        // seq order and, while nothing has been replaced, their children. Delete mode removes by
        // real seq, object identity, srvId or seq. The result tells dispatchChat whether a type-1
        // message was already handled.
        var removed = false
        val array = getChatBySeq()
        if (!autoRemoveEmptyArray && data.type != 6) {
            if (data.srvId > 0) {
                val count = array.size()
                for (i in 0 until count) {
                    val oldData = array.valueAt(i)
                    if (data.srvId == oldData.srvId) {
                        // data takes the stored parent's seq and localSeq before mergeChat, which
                        // files entries by real seq and lets an entry with the same srvId take the
                        // slot along with its children.
                        data.localSeq = oldData.localSeq
                        data.seq = oldData.seq
                        mergeChat(array, data)
                        removed = true
                        val index = chatList.indexOf(oldData)
                        if (index >= 0) {
                            chatList.removeAt(index)
                            // Reinserting at the old index keeps the updated message in its
                            // display position instead of moving it to the end.
                            addToChatList(index, data)
                        }
                        break
                    } else if (!removed) {
                        val lst = oldData.localSendList
                        if (lst.size > 0) {
                            val count2 = lst.size
                            for (j in 0 until count2) {
                                val d = lst[j]
                                if (d.srvId == data.srvId) {
                                    data.localSeq = d.localSeq
                                    data.seq = d.seq
                                    lst.remove(d)
                                    // Putting data back at j keeps the replaced child's place
                                    // among its siblings.
                                    lst.add(j, data)
                                    removed = true
                                    val index = chatList.indexOf(d)
                                    if (index >= 0) {
                                        chatList.removeAt(index)
                                        addToChatList(index, data)
                                    }
                                    // The pending copy is updated only when one exists under the
                                    // old child's real seq.
                                    if (pendingSendBySeq[d.getRealSeq()] != null) {
                                        mergeChat(pendingSendBySeq, data)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When data's real seq is not a parent key, data is looked for among every parent's
            // children. The same object is matched first, then a child with the same positive
            // srvId or the same non-zero seq. The matched child leaves its parent, chatList and
            // pendingSendBySeq.
            val oldData = array[data.getRealSeq()]
            if (oldData == null) {
                val count = array.size()
                for (i in 0 until count) {
                    val parentData = array.valueAt(i)
                    if (parentData.localSendList != null) {
                        if (parentData.localSendList.remove(data)) {
                            removed = true
                            chatList.remove(data)
                            pendingSendBySeq.remove(data.getRealSeq())
                        } else if (data.srvId > 0) {
                            val count2 = parentData.localSendList.size
                            for (j in 0 until count2) {
                                val d = parentData.localSendList[j]
                                if (data.srvId == d.srvId) {
                                    parentData.localSendList.remove(d)
                                    removed = true
                                    chatList.remove(d)
                                    if (d.getRealSeq() != 0) {
                                        pendingSendBySeq.remove(d.getRealSeq())
                                    }
                                    break
                                } else if (data.seq != 0 && data.seq == d.seq) {
                                    parentData.localSendList.removeAt(j)
                                    removed = true
                                    chatList.remove(d)
                                    if (d.getRealSeq() != 0) {
                                        pendingSendBySeq.remove(d.getRealSeq())
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                removed = true
                val lst = oldData.localSendList
                if (lst.size > 0) {
                    // The deleted parent's children move before it is dropped. If it has a
                    // predecessor, they join that lower-seq parent and are rerooted to its real
                    // seq; for example, deleting key 9 from [4, 9, 12] moves its children under 4.
                    // If it is the first key, its first child becomes a parent with localSeq -1
                    // and takes the rest as its own children.
                    val index = array.indexOfKey(oldData.getRealSeq())
                    var parentData: ChatBaseData? = null
                    if (index != 0) {
                        parentData = array.valueAt(index - 1)
                    }
                    if (parentData == null) {
                        val newData = lst.removeAt(0)
                        if (newData != null) {
                            newData.localSeq = -1
                            val count2 = lst.size
                            for (j in 0 until count2) {
                                lst[j].rootSeq = newData.getRealSeq()
                            }
                            newData.localSendList.addAll(lst)
                            mergeChat(array, newData)
                        }
                    } else {
                        val count2 = lst.size
                        for (j in 0 until count2) {
                            lst[j].rootSeq = parentData.getRealSeq()
                        }
                        parentData.localSendList.addAll(lst)
                    }
                }
                array.remove(oldData.getRealSeq())
                chatList.remove(oldData)
                pendingSendBySeq.remove(oldData.getRealSeq())
            }
        }
        return removed
    }

    /**
     * Empties all message stores and the visible map. lastFilterSize, hasInteractChat, the
     * listener and the bottom-line manager keep their values.
     */
    fun clearAll() {
        chatList.clear()
        getChatBySeq().clear()
        pendingSendBySeq.clear()
        visibleIndexes.clear()
    }

    /** 弹幕过滤开关，当前固定关闭 */
    private fun isFilterEnabled(): Boolean {
        // With this false, the filter-switch branches in refreshFilter, visibleCount, getChatAt
        // and findIndexBySrvId are never taken.
        return false
    }

    /**
     * Marks the initType ints read by dispatchChat and notifyDataLoaded. 3 is a bulk load that
     * rebuilds chatList, 1 is a single live message that may replace an existing one, and any
     * other value is a plain merge into chatBySeq.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PutChaType

    /**
     * Called after each type-3 rebuild of chatList.
     */
    interface OnDataLoadLsn {
        fun onDataLoaded()
    }

    /**
     * Supplies the chat manager data source. Its model ids feed the cache key, and its model and
     * context feed the sub-qun lookups; each link may be null.
     */
    interface IData {
        fun getDataSource(): LiveChatManagerBase.ILiveChatManagerDataSource?
    }

    /**
     * The manager is created on the first call and reused afterwards.
     */
    fun showBottomLine() {
        if (bottomLineMgr == null) {
            bottomLineMgr = LiveBottomChatLineMgr(this)
        }
        bottomLineMgr?.refreshBottomLine()
    }

    /**
     * Counts parents of type 2 or 4 and sets hasInteractChat. For a parent with a
     * serverIdSparseArray, each of its entries adds one more when the parent itself is type 2 or
     * 4. Example: a type-2 parent whose array holds three entries counts 4. Children in
     * localSendList are not counted.
     */
    fun countInteractChats(): Int {
        var num = 0
        if (getChatBySeq().size() > 0) {
            val count = getChatBySeq().size()
            for (i in 0 until count) {
                var type = getChatBySeq().valueAt(i).type
                if (type == 4 || type == 2) {
                    num++
                    hasInteractChat = true
                }
                if (getChatBySeq().valueAt(i).serverIdSparseArray != null) {
                    val count2 = getChatBySeq().valueAt(i).serverIdSparseArray.size()
                    for (j in 0 until count2) {
                        type = getChatBySeq().valueAt(i).type
                        if (type == 4 || type == 2) {
                            num++
                            hasInteractChat = true
                        }
                    }
                }
            }
        }
        return num
    }

    /**
     * Files one message by initType through dispatchChat; a type-3 call then rebuilds chatList and
     * notifies the listener.
     */
    @Synchronized
    fun addChatWithType(chat: ChatBaseData, @PutChaType initType: Int) {
        dispatchChat(getChatBySeq(), chat, initType)
        notifyDataLoaded(initType)
    }

    private fun dispatchChat(
        array: SparseArray<ChatBaseData>,
        chat: ChatBaseData,
        @PutChaType initType: Int
    ) {
        // Types 2, 3 and any other value only merge into array; type 3 relies on notifyDataLoaded
        // to rebuild chatList. Type 1 first tries an in-place replacement by srvId. Only when
        // nothing was replaced is it merged, offered to the bottom-line manager and appended to
        // chatList.
        when (initType) {
            3 -> {
                mergeChat(array, chat)
            }
            1 -> {
                if (!removeChat(chat, false)) {
                    mergeChat(array, chat)
                    if (bottomLineMgr != null && bottomLineMgr!!.isBottomLine(chat)) {
                        bottomLineMgr?.cacheBottomLine(chat)
                    }
                    addToChatList(-1, chat)
                }
            }
            2 -> {
                mergeChat(array, chat)
            }
            else -> {
                mergeChat(array, chat)
            }
        }
    }

    /**
     * Merges each message as type 3 without clearing existing data, then rebuilds chatList once.
     * setChatList, by contrast, clears first.
     */
    @Synchronized
    fun addChats(list: List<ChatBaseData>) {
        val array = getChatBySeq()
        for (i in list.indices) {
            val chat = list[i]
            dispatchChat(array, chat, 3)
        }
        notifyDataLoaded(3)
    }

    /**
     * 统计 begSend 之后各条相同聊天内容的发送人，以及尚未发言的成员
     *
     * @param begSend 开始发送的时间
     */
    fun filterChatInteractList(begSend: Long): ArrayList<ChatInteractItem>? {
        // Returns null when chatList is empty or has not changed size since the last full run.
        // Otherwise groups recent plain messages by content, keeping one latest message per
        // sender. A message counts if it is type 1, non-empty, not from the current user and sent
        // at or after begSend. Each group becomes an item with its sender count and a percentage
        // of the sub-qun members, sorted by count.
        if (!ValueUtil.isNonEmptyArrayList(chatList)) {
            return null
        }
        if (lastFilterSize == chatList.size) {
            return null
        }
        var tempBegSend = begSend
        // A begSend of 0 or below falls back to seconds since boot from elapsedRealtime, which is
        // compared against getRealSendTime().
        if (tempBegSend <= 0) {
            tempBegSend = SystemClock.elapsedRealtime() / 1000
        }
        val subQun = SubQunUtil.findSubQun(dataSource?.getDataSource()?.getContext(),
            dataSource?.getDataSource()?.getModel()
        )
        val subQunId = subQun?.id ?: 0L
        var quanNum = DbQunMember.getMemberCount(subQunId.toString())
        // When the member count is 0 or below, percentages are taken against 100 members.
        if (quanNum <= 0) {
            quanNum = 100
        }
        val teacherFilterList = ArrayList<ChatBaseData>()
        if (ValueUtil.isNonEmptyArrayList(chatList)) {
            // Walking newest to oldest and keeping only the first message seen per sender keeps
            // each sender's latest qualifying message, and inserting at the front leaves the list
            // in chronological order. Example: A "x", B "y", A "z" leave B "y" then A "z".
            var i = chatList.size - 1
            while (i >= 0) {
                val chat = chatList[i]
                if ((chat.getRealSendTime() < tempBegSend)) {
                    i--
                    continue
                }
                if (chat.type != 1) {
                    i--
                    continue
                }
                if (chat.sender.uid == OnlineData.getUid()) {
                    i--
                    continue
                }
                if (!ValueUtil.isNotEmpty(chat.content)) {
                    i--
                    continue
                }
                var j = teacherFilterList.size - 1
                while (j > -1) {
                    if (teacherFilterList[j].sender.uid == chat.sender.uid) {
                        break
                    }
                    j--
                }
                if (j == -1) {
                    teacherFilterList.add(0, chat)
                }
                i--
            }
        }
        val dataList = ArrayList<ChatInteractItem>()
        val groupList: MutableMap<String, LongSparseArray<UserBean>> = HashMap()
        var i = 0
        val count = teacherFilterList.size
        while (i < count) {
            val data = teacherFilterList[i]
            if (data.getRealSendTime() < tempBegSend) {
                i++
                continue
            }
            if (data.type != 1) {
                i++
                continue
            }
            if (data.sender.uid == OnlineData.getUid()) {
                i++
                continue
            }
            if (!ValueUtil.isNotEmpty(data.content)) {
                i++
                continue
            }
            // groupList maps message content to its senders, keyed by uid so each sender counts
            // once per content.
            if (groupList[data.content] == null) {
                val ary = LongSparseArray<UserBean>()
                val user = UserBean()
                user.id = data.sender.uid
                user.nickname =
                    DisplayNameUtil.getDisplayName(data.sender)
                ary.put(data.sender.uid, user)
                groupList[data.content] = ary
            } else {
                val ary = groupList[data.content]
                val uid = ary!!.get(data.sender.uid, null)
                if (uid == null) {
                    val user = UserBean()
                    user.id = data.sender.uid
                    user.nickname =
                        DisplayNameUtil.getDisplayName(data.sender)
                    ary.put(data.sender.uid, user)
                }
            }
            i++
        }
        var isHasGroup = false
        if (groupList.size > 0) {
            isHasGroup = true
        }
        val set = groupList.keys
        for (key in set) {
            val ary = groupList[key]
            if (ary != null) {
                val item = ChatInteractItem()
                item.title = key
                item.userCount = ary.size()
                // The integer percentage is capped at 100. 7 senders with 20 members give 35, and
                // 1 sender with 300 members gives 0.
                item.progress = item.userCount * 100 / quanNum
                if (item.progress > 100) {
                    item.progress = 100
                }
                val count2 = ary.size()
                for (j in 0 until count2) {
                    val `val` = ary.valueAt(j)
                    item.users.add(`val`)
                }
                dataList.add(item)
            }
        }
        // Sorts by userCount, descending. Ties keep the HashMap key order, which is not defined.
        dataList.sortWith(Comparator { lhs: ChatInteractItem?, rhs: ChatInteractItem? ->
            if (lhs != null && rhs != null) {
                if (lhs.userCount > rhs.userCount) {
                    return@Comparator -1
                } else if (lhs.userCount < rhs.userCount) {
                    return@Comparator 1
                }
            }
            0
        })
        // The extra item is built only when there are live users, roster rows and at least one
        // group. Each live user other than the current one is matched to a roster row, whose
        // stored JSON is parsed into a UserBean. The matched row is removed so it is used once,
        // and a row that fails to parse is skipped.
        val itemList = ArrayList(InteractApplySupplier.getStudentPage().liveUsers)
        val rosterList = DbQunMember.getMembers(subQunId.toString(), "", 0)
        if (ValueUtil.isNonEmptyArrayList(rosterList) && ValueUtil.isNonEmptyArrayList(itemList) && isHasGroup) {
            val noAckList = ArrayList<UserBean>()
            var i = 0
            val count = itemList!!.size
            while (i < count) {
                val item = itemList[i]
                if (item.getUserIdAsLong() == OnlineData.getUid()) {
                    i++
                    continue
                }
                var j = 0
                val count2 = rosterList.size
                while (j < count2) {
                    val user = rosterList[j]
                    if (item.getUserIdAsLong() == user.uid) {
                        try {
                            val json = JSONObject(user.json)
                            val userBean = UserBean.parse(json)
                            if (userBean.id > 0) {
                                noAckList.add(userBean)
                            }
                        } catch (e: Exception) {
                        }
                        rosterList.removeAt(j)
                        break
                    }
                    j++
                }
                i++
            }
            if (ValueUtil.isNonEmptyArrayList(noAckList)) {
                // Anyone already listed in a content group is taken out, leaving only the live
                // users who sent none of them.
                for (interactItem in dataList) {
                    for (`val` in interactItem.users) {
                        var o = 0
                        val count3 = noAckList.size
                        while (o < count3) {
                            val user = noAckList[o]
                            if (user.id == `val`.id) {
                                noAckList.removeAt(o)
                                break
                            }
                            o++
                        }
                    }
                }
            }
            if (ValueUtil.isNonEmptyArrayList(noAckList)) {
                // Added after sorting, so this item is always last, whatever its count.
                val item = ChatInteractItem()
                item.title =
                    Xnw.getInstance().getString(R.string.interact_not_ask)
                item.userCount = noAckList.size
                item.progress = item.userCount * 100 / quanNum
                if (item.progress > 100) {
                    item.progress = 100
                }
                item.users.addAll(noAckList)
                dataList.add(item)
            }
        }
        // Recorded only on a full run; the early null returns leave it untouched.
        lastFilterSize = chatList.size
        return dataList
    }

    /**
     * Counts parents plus pending entries; children in localSendList are not included.
     */
    @Synchronized
    fun getTotalCount(): Int {
        return getChatBySeq().size() + pendingSendBySeq.size()
    }

    /**
     * Returns parents from the newest back to and including the first one whose srvId equals
     * targetSrvId, in ascending seq order. With no match, every parent is returned. Children are
     * not included.
     */
    @Synchronized
    fun getChatsUntilSrvId(targetSrvId: Long): List<ChatBaseData> {
        val list = ArrayList<ChatBaseData>()
        val array = getChatBySeq()
        val count = array.size()
        for (i in count - 1 downTo 0) {
            val data = array.valueAt(i)
            list.add(0, data)
            if (data.srvId == targetSrvId) {
                break
            }
        }
        return list
    }

    /**
     * Parent with the highest seq, or null when chatBySeq is empty; children appended after it are
     * not considered.
     */
    val lastChat: ChatBaseData?
        get() {
            val count = chatBySeq.size()
            return if (count > 0) {
                chatBySeq.valueAt(count - 1)
            } else null
        }

    /**
     * Returns the live array, so writes through it bypass chatList and visibleIndexes.
     */
    fun getChatBySeq(): SparseArray<ChatBaseData> {
        return chatBySeq
    }

    /**
     * In any filter mode this is the number of visible entries from the last refreshFilter;
     * otherwise it is the size of chatList.
     */
    @get:Synchronized
    val visibleCount: Int
        get() = if (RoomChatSetSupplier.isWatchTeacherOnly || isFilterEnabled() || RoomChatSetSupplier.isRewardHidden) {
            visibleIndexes.size()
        } else {
            chatList.size
        }

    /**
     * In filter modes index is a visible position. Example: chatList types [1, 8, 2] with rewards
     * hidden give visibleIndexes {0: 0, 2: 2}, so visibleCount is 2 and getChatAt(1) returns
     * chatList[2]. An out-of-range position or a stale mapped index gives null.
     */
    @Synchronized
    fun getChatAt(index: Int): ChatBaseData? {
        return if (RoomChatSetSupplier.isWatchTeacherOnly || isFilterEnabled() || RoomChatSetSupplier.isRewardHidden) {
            if (index < 0 || index >= visibleIndexes.size()) {
                null
            } else {
                val idx = visibleIndexes.valueAt(index)
                if (idx < 0 || idx >= chatList.size) null else chatList[idx]
            }
        } else {
            if (index < 0 || index >= chatList.size) {
                null
            } else {
                chatList[index]
            }
        }
    }

    /**
     * Returns up to maxCount of the newest parents, oldest first; a maxCount of 0 or below gives
     * an empty list.
     */
    @Synchronized
    fun getRecentChats(maxCount: Int): List<ChatBaseData> {
        val list = ArrayList<ChatBaseData>()
        val array = getChatBySeq()
        var count = array.size()
        count -= 1
        var i = 0
        while (count >= 0 && i < maxCount) {
            val data = array.valueAt(count)
            list.add(0, data)
            ++i
            --count
        }
        return list
    }

    /**
     * Once true, the answer is served from hasInteractChat. Otherwise parents are scanned for type
     * 2 or 4, using the same serverIdSparseArray rule as countInteractChats, and the flag is set
     * on a hit.
     */
    fun hasInteractChat(): Boolean {
        if (hasInteractChat) {
            return true
        }
        if (getChatBySeq().size() > 0) {
            val count = getChatBySeq().size()
            for (i in 0 until count) {
                val data = getChatBySeq().valueAt(i)
                val type = data.type
                if (type == 4 || type == 2) {
                    hasInteractChat = true
                    break
                }
                if (data.serverIdSparseArray != null) {
                    val count2 = data.serverIdSparseArray.size()
                    for (j in 0 until count2) {
                        val t = getChatBySeq().valueAt(i).type
                        if (t == 4 || t == 2) {
                            hasInteractChat = true
                            break
                        }
                    }
                }
            }
        }
        return hasInteractChat
    }

    /**
     * 生成并添加到一个local chat data
     *
     * @param chat   chat data
     */
    @Synchronized
    fun appendLocalChat(chat: ChatBaseData) {
        // With at least one parent, chat becomes a child of the newest one and is appended to
        // chatList directly. Its localSeq is that parent's seq, and its rootSeq is the parent's
        // localSeq, or the parent's seq when localSeq is 0. Example: a parent with seq 40 and
        // localSeq 0 gives rootSeq 40 and localSeq 40. With no parent, chat gets seq -1 and
        // localSeq -1 and is merged as type 2, which leaves chatList alone, so the next line adds
        // it exactly once.
        val chatBySeq = getChatBySeq()
        val count = chatBySeq.size()
        if (count > 0) {
            val parentData = chatBySeq.valueAt(count - 1)
            val localSeq = parentData.localSeq
            val seq = parentData.getSeq()
            chat.rootSeq = if (localSeq == 0) seq else localSeq
            chat.localSeq = parentData.getSeq()
            parentData.localSendList.add(chat)
            addToChatList(-1, chat)
        } else {
            chat.setSeq(-1)
            chat.localSeq = -1
            addChatWithType(chat, 2)
            addToChatList(-1, chat)
        }
    }

    /**
     * 加入显示列表；子群模式下只加入本子群的消息
     */
    fun addToChatList(index: Int, chat: ChatBaseData) {
        // When SubQunUtil.hasNoSubQun returns true, only chats whose positive qid equals the found
        // sub-qun's id are added, and the rest are dropped silently; otherwise every chat is
        // added. A negative index appends; any other index inserts there.
        if (SubQunUtil.hasNoSubQun(dataSource?.getDataSource()?.getModel())) {
            val subQun = SubQunUtil.findSubQun(dataSource?.getDataSource()?.getContext(),
                dataSource?.getDataSource()?.getModel()
            )
            if (chat.qid > 0 && subQun != null && chat.qid == subQun.id) {
                if (index >= 0) {
                    chatList.add(index, chat)
                } else {
                    chatList.add(chat)
                }
            } else {
                return
            }
        } else {
            if (index >= 0 ) {
                chatList.add(index, chat)
            } else {
                chatList.add(chat)
            }
        }
    }

    /**
     *
     * 是否为特殊类型消息
     */
    private fun isSpecialType(data: ChatBaseData): Boolean {
        // The watch-teacher-only filter excludes these types.
        val type = data.type
        return type == 8 || type == 5 || type == 6
    }

    /**
     *
     * 是否为管理角色或自己发送的消息
     *
     * @return boolean
     */
    private fun isOwnOrAdmin(data: ChatBaseData): Boolean {
        // Role 1 counts as admin here, and own messages are matched against
        // AppUtils.getMyUserIdLong.
        val sender = data.sender
        return sender.role == 1 || sender.uid == AppUtils.getMyUserIdLong()
    }


    /**
     * 根据服务器返回ID,查直播聊天数据的下标
     *
     * @param targetSrvId 服务器ID
     * @return 在聊天列表中的下标，没有为 -1
     */
    @Synchronized
    fun findIndexBySrvId(targetSrvId: Long): Int {
        // Filter modes search only the entries listed in visibleIndexes, newest first, but still
        // return the chatList index rather than the visible position. Matching uses getRealSrvId.
        if (RoomChatSetSupplier.isWatchTeacherOnly) {
            for (i in visibleIndexes.size() - 1 downTo 0) {
                val idx = visibleIndexes.valueAt(i)
                if (idx >= 0 && idx < chatList.size) {
                    val data = chatList[idx]
                    if (data.getRealSrvId() == targetSrvId) {
                        return idx
                    }
                }
            }
        } else if (isFilterEnabled()) {
            for (i in visibleIndexes.size() - 1 downTo 0) {
                val idx = visibleIndexes.valueAt(i)
                if (idx >= 0 && idx < chatList.size) {
                    val data = chatList[idx]
                    if (data.getRealSrvId() == targetSrvId) {
                        return idx
                    }
                }
            }
        } else if (RoomChatSetSupplier.isRewardHidden) {
            for (i in visibleIndexes.size() - 1 downTo 0) {
                val idx = visibleIndexes.valueAt(i)
                if (idx >= 0 && idx < chatList.size) {
                    val data = chatList[idx]
                    if (data.getRealSrvId() == targetSrvId) {
                        return idx
                    }
                }
            }
        } else {
            for (i in chatList.size - 1 downTo 0) {
                val data = chatList[i]
                if (data.getRealSrvId() == targetSrvId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Replaces everything: it clears chatList, the pending entries and the parents, then merges
     * the list as type 3 and rebuilds chatList. visibleIndexes is not cleared, so refreshFilter is
     * still needed.
     */
    @Synchronized
    fun setChatList(list: List<ChatBaseData>) {
        val array = getChatBySeq()
        chatList.clear()
        pendingSendBySeq.clear()
        array.clear()
        for (i in list.indices) {
            val chat = list[i]
            dispatchChat(array, chat, 3)
        }
        notifyDataLoaded(3)
    }

    /**
     * Files sendData in pendingSendBySeq by real seq, following the mergeChat rules.
     */
    fun addPendingSend(index: Int, sendData: ChatBaseData) {
        mergeChat(pendingSendBySeq, sendData)
    }

    /**
     * Counts the server sequence numbers missing for the current sub-qun by walking its parents
     * from the newest seq down. lastChatTime receives the srvId of the last entry passed. With no
     * sub-qun id, both fields are 0.
     */
    fun getMissChat(): MissChat? {
        val listBySeq = getChatBySeq()
        val listByLocalSeq = pendingSendBySeq
        val missChat = MissChat()
        val subQun = SubQunUtil.findSubQun(dataSource?.getDataSource()?.getContext(),
            dataSource?.getDataSource()?.getModel()
        )
        val subQunId = subQun?.id ?: 0L
        if (subQunId <= 0) {
            missChat.lastChatTime = 0
            missChat.missCount = 0
            return missChat
        }
        val count = listBySeq.size()
        // -99 marks that no sub-qun parent has been seen yet.
        var curSeq = -99
        for (i in count - 1 downTo 0) {
            val data = listBySeq.valueAt(i)
            if (subQunId == data.qid) {
                if (curSeq < 0) {
                    curSeq = data.getSeq()
                } else {
                    // A parent without a server id ends the walk, and everything below curSeq
                    // counts as missing. Example: curSeq 10 gives missCount 9.
                    if (data.srvId <= 0) {
                        missChat.missCount = curSeq - 1
                        return missChat
                    }
                    // A gap is bridged when pendingSendBySeq holds an entry at curSeq; without
                    // one, the gap size is returned. Example: curSeq 10 followed by seq 7, with
                    // nothing pending at 10, gives missCount 3.
                    if (curSeq != data.getSeq() + 1) {
                        val localData = listByLocalSeq[curSeq]
                        if (localData == null) {
                            missChat.missCount = curSeq - (data.getSeq())
                            return missChat
                        }
                        missChat.lastChatTime = localData.srvId
                        curSeq--
                        continue
                    } else {
                        curSeq--
                    }
                }
                missChat.lastChatTime = data.srvId
            }
        }
        // After an unbroken walk, curSeq is the lowest seq reached and is taken as the count still
        // missing below it. Example: seqs 10, 9, 8 leave curSeq at 8 and give missCount 8.
        if (curSeq >= 1) {
            missChat.missCount = curSeq
            return missChat
        }
        val subQun1 = SubQunUtil.findSubQun(dataSource?.getDataSource()?.getContext(),
            dataSource?.getDataSource()?.getModel()
        )
        // When the walk ends with curSeq below 1, the result is missCount -99 and lastChatTime 0
        // if a sub-qun exists. null is returned only when this second lookup finds none.
        if (subQun1 != null && subQun1.id > 0) {
            missChat.missCount = -99
            missChat.lastChatTime = 0
            return missChat
        }
        return null
    }
}
