/*
 * Keeps a replay's chat history in memory and serves the part of it the player has reached. Every
 * chat goes into chatsByReplayMs under its realReplayMs, with one primary chat per millisecond
 * key; further chats at the same key sit in the primary's serverIdSparseArray, keyed by realSrvId.
 * rebuildChatList flattens that map into chatList in key order, primary first and then its group.
 * visibleIndexes holds chatList indexes picked by refreshVisible, refreshVisibleAt or addChat.
 * insertChat and insertChats merge data through updateChatData and rebuild chatList, while addChat
 * edits chatList in place and rebuilds the visible range.
 */
package com.drarotix.qun.activity.live.chat

import android.util.LongSparseArray
import androidx.collection.ArraySet
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.ReplayBottomChatLineMgr
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.room.chat.RoomChatContract
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T

/**
 * 回放聊天核心存储（纯内存 + 可见列表 provider）。
 * - 保存完整聊天数据（按 realReplayMs 索引）
 * - 负责 trim 优化
 * - 负责 insertChat / insertChats / addChat / updateChatData / removeChat / refreshVisible
 * - 纯内存模式，无文件缓存
 */
class ReplayChatProvider(
    private val dataSource: IData?
) : RoomChatContract.IDataSource {

    companion object {
        fun newInstance(data: IData?): ReplayChatProvider = ReplayChatProvider(data)
    }

    /**
     * Supplies the chat manager data source whose model and context drive the sub-group filter in
     * addToChatList and the AI-course checks in refreshVisible and updateChatData.
     */
    interface IData {
        val dataSource: LiveChatManagerBase.ILiveChatManagerDataSource?
    }

    interface OnDataLoadLsn

    private var onDataLoadLsn: OnDataLoadLsn? = null
    // 保存完整聊天数据（按 realReplayMs 索引）
    val chatsByReplayMs = LongSparseArray<ChatBaseData>()
    // 聊天列表
    override val chatList: ArrayList<ChatBaseData> = ArrayList()
    // 可见聊天索引列表（chatList 下标）
    override val visibleIndexes: ArrayList<Int> = ArrayList()
    // 聊天是否被修改
    var changed = false

    /**
     * Set to true by any of the interactive scans below once a type 2 or type 4 chat is seen;
     * hasInteractiveChat then returns it without scanning again.
     */
    private var hasInteractive = false
    // 底部行管理
    private var bottomChatLineMgr: ReplayBottomChatLineMgr?=null

    /**
     * 按回放时间线 trim：
     * - 窗口：[(center-10)*60, (center+7)*60] 秒
     * - 先剪右端，右端没得剪时再剪左端
     * - 剩余数量超过 TRIM_LIMIT 且窗口跨度大于 180s 时，向 center 收缩窗口继续剪
     */
    override fun trimChatsOutsideWindow(center: Long, requestedMinutesSet: ArraySet<Long>) {
        // center is a minute value: the window reaches 10 minutes before it and 7 after, and both
        // bounds are held in seconds.
        val besideTime = 10
        val backTime = 7
        // Trimming goes on only while more than 1,000 chats remain, counted as countAllChats does
        // (primaries plus their grouped chats).
        val TRIM_LIMIT = 1000
        // In milliseconds, compared with the window span after both bounds are converted with
        // secondsToMs.
        val MIN_WINDOW_MS = 180000L

        // Example: center 30 gives clearRight 2,220 s and clearLeft 1,200 s, so entries with
        // realReplayMs above 2,220,000 or below 1,200,000 are candidates.
        var clearRight = (center + backTime) * 60
        var clearLeft = (center - besideTime) * 60

        // Counted once up front; removedCount then subtracts each dropped entry and its whole
        // group, so no recount is needed per step.
        val totalCount = countAllChats()
        var removedCount = 0
        // Holds the minute last cleared from requestedMinutesSet, so a run of drops in the same
        // minute removes it only once.
        var lastMinute = Long.MIN_VALUE

        // Each pass drops at most one map entry. chatList and visibleIndexes are not touched here;
        // insertChat or insertChats rebuild chatList from the trimmed map.
        while (true) {
            // An emptied map ends the trim before valueAt is read.
            if (chatsByReplayMs.size() <= 0) return
            var windowFull = false

            // 1) 优先从右边剪（晚于窗口右端的数据）
            val last = chatsByReplayMs.valueAt(chatsByReplayMs.size() - 1)
            // Keys are sorted ascending, so the last entry is the latest chat; it is dropped when
            // it is later than the right bound.
            if (last.realReplayMs > secondsToMs(clearRight)) {
                removedCount += 1
                // The group under the primary goes with it, so the group's size is added to the
                // removed count.
                if (last.serverIdSparseArray != null) {
                    removedCount += last.serverIdSparseArray!!.size()
                }
                chatsByReplayMs.removeAt(chatsByReplayMs.size() - 1)

                // Example: realReplayMs 125,000 maps to minute 2, which is then taken out of
                // requestedMinutesSet so that minute counts as not loaded.
                val minuteKey = msToMinutes(last.realReplayMs)
                if (lastMinute != minuteKey) {
                    requestedMinutesSet.remove(minuteKey)
                    lastMinute = minuteKey
                }
            } else {
                // 2) 右边没得剪时再从左边剪（早于窗口左端的数据）
                val first = chatsByReplayMs.valueAt(0)
                // Only reached when the right end has nothing beyond its bound; the earliest entry
                // goes if it precedes the left bound.
                if (first.realReplayMs < secondsToMs(clearLeft)) {
                    removedCount += 1
                    if (first.serverIdSparseArray != null) {
                        removedCount += first.serverIdSparseArray!!.size()
                    }
                    chatsByReplayMs.removeAt(0)

                    val minuteKey = msToMinutes(first.realReplayMs)
                    if (lastMinute != minuteKey) {
                        requestedMinutesSet.remove(minuteKey)
                        lastMinute = minuteKey
                    }
                } else {
                    // Neither end lies outside the current window.
                    windowFull = true
                }
            }

            // 3) 剩余数量未超过上限或窗口跨度不大于 180s 时停止
            if (totalCount - removedCount <= TRIM_LIMIT ||
                secondsToMs(clearRight) - secondsToMs(clearLeft) <= MIN_WINDOW_MS
            ) {
                // Stops once at most TRIM_LIMIT chats remain or the span is 180 s or less. The
                // check runs after every pass, whether or not that pass dropped anything.
                return
            }

            // 4) 两边都没得剪时，向 center 收缩窗口后继续剪
            if (windowFull) {
                // The centre minute expressed in seconds.
                val centerSec = center * 60
                // Halves the distance from the centre to the right bound. For center 30 (centerSec
                // 1,800) the right bound goes 2,220, 2,010, 1,905, 1,852 and the left bound goes
                // 1,200, 1,500, 1,650, 1,725. The spans are 510, 255 and 127 s, and the last is
                // within 180 s, so the next check returns.
                clearRight = (clearRight - centerSec) / 2 + centerSec
                // A halved bound at or within one minute past the centre is set to two minutes
                // past it.
                if (clearRight <= (center + 1) * 60) {
                    clearRight = (center + 2) * 60
                }
                // Same halving on the left side; the integer division rounds toward the centre.
                clearLeft = centerSec - (centerSec - clearLeft) / 2
                // A left bound that reaches the centre is set to one minute before it.
                if (clearLeft >= centerSec) {
                    clearLeft = (center - 1) * 60
                }
            }
        }
    }


    /**
     * rebuildChatList clears chatList again and refills it from chatsByReplayMs, so the stored
     * chats stay; clearAll drops them as well.
     */
    fun clearChats() {
        chatList.clear()
        rebuildChatList()
    }

    fun setOnDataLoadLsn(lsn: OnDataLoadLsn?) {
        onDataLoadLsn = lsn
    }

    /**
     * 获取 Provider 中的聊天总量（包含按 realReplayMs 聚合的 serverIdSparseArray）。
     */
    fun countAllChats(): Int {
        // One per key plus each key's group size; e.g. 3 keys with groups of 2, 0 and 1 give 6.
        var total = 0
        total += chatsByReplayMs.size()
        if (chatsByReplayMs.size() > 0) {
            for (n in 0 until chatsByReplayMs.size()) {
                val item = chatsByReplayMs.valueAt(n)
                if (item.serverIdSparseArray != null) {
                    total += item.serverIdSparseArray!!.size()
                }
            }
        }
        return total
    }

    /**
     * The order is ascending realReplayMs, and within a key the primary comes first, then grouped
     * chats by ascending realSrvId. Chats rejected by addToChatList's filter are left out, so
     * chatList may hold fewer chats than countAllChats reports.
     */
    private fun rebuildChatList() {
        chatList.clear()
        for (i in 0 until chatsByReplayMs.size()) {
            val bean = chatsByReplayMs.valueAt(i)
            addToChatList(-1, bean)
            if (bean.serverIdSparseArray != null) {
                for (j in 0 until bean.serverIdSparseArray!!.size()) {
                    addToChatList(-1, bean.serverIdSparseArray!!.valueAt(j))
                }
            }
        }
    }

    /**
     * index -1 appends; an index from 0 to chatList.size inserts at that spot. A chat rejected by
     * the filter below is skipped without notice, so a later chatList.indexOf on it gives -1.
     */
    fun addToChatList(index: Int, chat: ChatBaseData) {
        val liveChatData = dataSource?.dataSource?.model
        val ctx = dataSource?.dataSource?.context
        // When SubQunUtil.hasNoSubQun returns true for the model, only chats with a positive qid
        // equal to the id of the group from SubQunUtil.findSubQun are kept. If no group is found
        // the id is 0, which rejects every chat.
        val isLiveSubset = SubQunUtil.hasNoSubQun(liveChatData)
        if(isLiveSubset) {
            // 子群模式下只保留当前子群的聊天
            val qun = SubQunUtil.findSubQun(ctx, liveChatData)
            val subQid = qun?.id ?: 0L
            if(chat.qid<=0 || chat.qid!= subQid) {
                return
            }
        }
        if (index >= 0) {
            chatList.add(index, chat)
        } else {
            chatList.add(chat)
        }
    }

    /**
     * e.g. 1,200 s becomes 1,200,000 ms.
     */
    private fun secondsToMs(sec: Long): Long = sec * 1000L

    /**
     * Examples: 125,000 ms gives minute 2; -61,000 ms gives -61 s, then (-61 - 59) / 60 = -2; -1
     * ms truncates to 0 s and gives minute 0.
     */
    private fun msToMinutes(ms: Long): Long {
        // Same minute keys as the fetch side: whole seconds first, and negative values round
        // toward minus infinity.
        return if (ms < 0) (ms / 1000 - 59) / 60 else ms / 60000
    }

    // ---------------- 业务方法 ----------------

    @Synchronized
    override fun insertChat(chat: ChatBaseData, localIndex: Int) {
        // Merges into the map and then reflattens all of chatList, so the chat's position follows
        // its realReplayMs; visibleIndexes is not recomputed here.
        updateChatData(chat, false)
        rebuildChatList()
    }

    @Synchronized
    override fun insertChats(list: List<ChatBaseData>) {
        // Each item is merged on its own. An item rejected by updateChatData is skipped while the
        // rest still go in, and one rebuild follows at the end.
        for (bean in list) {
            updateChatData(bean, false)
        }
        rebuildChatList()
    }

    /**
     * 按回放时间刷新可见列表，返回最后一个可见位置。
     */
    @Synchronized
    override fun refreshVisible(secondIndex: Int, lineNo: Long): Int {
        // The sender filter applies only for an AI course with RoomChatSetSupplier.isChatEnabled
        // set; every other case uses the time-based fill below.
        val isShowAll = if (dataSource?.dataSource?.model?.isAiCourse() == true) {
            RoomChatSetSupplier.isChatEnabled
        } else {
            false
        }
        if (isShowAll) {
            // 只按 applyList 过滤：只要发送者在白名单里就显示
            val set = InteractApplySupplier.getStudentPage().userIds
            // A missing or empty sender set clears the visible list and reports -1.
            if (set != null && set.size > 0) {
                filterVisibleBySenders(secondIndex, set, lineNo)
                return visibleIndexes.size - 1
            } else {
                visibleIndexes.clear()
                return -1
            }
        }
        // secondIndex is a chatList index. The result is the last visible position, or -1 when
        // nothing passed the filters.
        fillVisibleUpTo(secondIndex, lineNo)
        return visibleIndexes.size - 1
    }

    override fun refreshVisibleAt(lineNo: Long): Int {
        // Turns a replay time into the chatList index of the latest chat at or before it, which
        // becomes the fill limit; -1 leaves the visible list empty.
        val idx = findLastIndexAtMs(lineNo)
        return refreshVisible(idx, lineNo)
    }


    /**
     * - 非 AI 课时，realReplayMs 无效的数据直接返回 false；
     * - remove 为 true 时删除，返回是否删除成功；
     * - 否则更新/插入，返回 true；
     * - 处理后都会标记 changed。
     */
    override fun updateChatData(data: ChatBaseData, remove: Boolean): Boolean {
        // The guard applies only outside AI courses. A negative realReplayMs is rejected, and a
        // positive realReplayMs needs a positive realSrvId; realReplayMs 0 passes with any
        // realSrvId.
        if (dataSource?.dataSource?.model?.isAiCourse() != true && (data.realReplayMs<0 || data.realReplayMs> 0 && data.realSrvId<=0)) return false
        if (remove) {
            // changed is set to true after the removal, so it ends true even when removeChat found
            // nothing.
            val removed = removeChat(chatsByReplayMs, data)
            changed = true
            return removed
        }

        val tmp = chatsByReplayMs[data.realReplayMs]
        // Storing the same object again returns true and changes nothing.
        if (tmp == data) return true

        // A type 100 entry at this key is replaced through addChat, which also updates chatList
        // and visibleIndexes in place.
        if (tmp != null && tmp.type == 100) {
            addChat(data)
            changed = true
            return true
        }

        // mergeChat returns true on every path, so the result is true whenever the guard passed.
        val ok = mergeChat(tmp, data, chatsByReplayMs)
        changed = true
        return ok
    }

    /**
     * Unlike clearChats, this drops the stored chats too; changed and hasInteractive keep their
     * values.
     */
    override fun clearAll() {
        chatsByReplayMs.clear()
        chatList.clear()
        visibleIndexes.clear()
    }

    /**
     * index is a position in chatsByReplayMs key order, not a chatList index; grouped chats are
     * not reachable through it.
     */
    fun getChatAt(index: Int): ChatBaseData? {
        if (index < 0 || index >= chatsByReplayMs.size()) return null
        return chatsByReplayMs.valueAt(index)
    }

    override fun findUnsubmittedExamAt(lineNo: Long): ChatBaseData? {
        // An exact key match wins. Otherwise an unsubmitted exam within findPendingExamNear's
        // half-second window is used.
        val tmpChat = chatsByReplayMs[lineNo] ?: findPendingExamNear(lineNo)
        var firstData: ChatBaseData? = null
        if (tmpChat != null) {
            if (tmpChat.serverIdSparseArray != null && tmpChat.serverIdSparseArray!!.size() > 0) {
                // Grouped chats are scanned from the highest realSrvId down, so the latest pending
                // exam in the group wins over the primary.
                for (i in tmpChat.serverIdSparseArray!!.size() - 1 downTo 0) {
                    val tmp = tmpChat.serverIdSparseArray!!.valueAt(i)
                    if (tmp is ChatExamData && tmp.submitStatus == -1) {
                        firstData = tmp
                        break
                    }
                }
            }
        }
        // The primary is returned only when no grouped chat qualifies; submitStatus -1 is what
        // these searches look for and what markExamSubmitted overwrites with 1.
        if (firstData == null && tmpChat is ChatExamData && tmpChat.submitStatus == -1) {
            return tmpChat
        }
        return firstData
    }

    override fun findUnsubmittedExam(time: Long): ChatExamData? {
        // Exact key only, with no nearby-time fallback. The primary is checked before its group,
        // and the group is scanned from the lowest realSrvId up.
        val tmp = chatsByReplayMs[time]
        if (tmp != null && tmp is ChatExamData && tmp.submitStatus == -1) {
            return tmp
        }
        if (tmp != null && tmp.serverIdSparseArray != null && tmp.serverIdSparseArray!!.size() > 0) {
            val size = tmp.serverIdSparseArray!!.size()
            for (i in 0 until size) {
                val bean = tmp.serverIdSparseArray!!.valueAt(i)
                if (bean is ChatExamData && bean.submitStatus == -1) {
                    return bean
                }
            }
        }
        return null
    }

    /**
     * 将 questId 对应的考题标记为已提交。
     */
    override fun markExamSubmitted(id: String): Boolean {
        // i runs over chatList's range but is used as a visible position. getVisibleChat returns
        // null past the visible count, so only visible chats can match, latest first.
        for (i in chatList.size - 1 downTo 0) {
            val data = getVisibleChat(i)
            if (data is ChatExamData) {
                val questId = data.questId
                // Only a positive questId can match, and id is compared with its decimal text,
                // e.g. "42".
                if (questId > 0 && questId.toString() == id) {
                    data.submitStatus = 1
                    return true
                }
            }
        }
        return false
    }

    /**
     * 按可见位置获取聊天
     */
    override fun getVisibleChat(position: Int): ChatBaseData? {
        // Two-step lookup: the position indexes visibleIndexes, then the stored value indexes
        // chatList; either one out of range gives null.
        if (position < 0 || position >= visibleIndexes.size) return null
        val index = visibleIndexes[position]
        if (index < 0 || index >= chatList.size) return null
        return chatList[index]
    }

    /**
     * 当前可见聊天数量
     */
    override fun getVisibleCount(): Int = visibleIndexes.size

    /**
     * 判断窗口是否变化（不依赖 dataSource）。
     */
    override fun isWindowChanged(preLineNo: Long, lineNo: Long): Boolean {
        // With no chat at or before lineNo, the window counts as changed only if something is
        // still visible. Otherwise it changed when the latest chat index differs between the two
        // times.
        val curIdx = findLastIndexAtMs(lineNo)
        if (curIdx < 0) {
            return T.isNonEmptyArrayList(visibleIndexes)
        }
        val prevIdx = findLastIndexAtMs(preLineNo)
        return curIdx != prevIdx
    }

    /**
     * 从后往前查找 srvId 对应的可见位置。
     * 返回 -1 表示不存在。
     */
    fun indexOfVisibleSrvId(srvId: Long): Int {
        // Scanning from the end finds the latest visible chat when several share the srvId.
        for (i in visibleIndexes.size - 1 downTo 0) {
            val listIndex = visibleIndexes[i]
            val bean = chatList.getOrNull(listIndex)
            if (bean != null && bean.srvId == srvId) return i
        }
        return -1
    }

    // ---------------- 内部实现 ----------------

    /**
     * 二分查找 realReplayMs <= lineNo 的最后一条聊天，返回其在 chatList 中的下标。
     */
    private fun findLastIndexAtMs(lineNo: Long): Int {
        // Gives -1 for an empty map or for a lineNo earlier than every key; a NullPointerException
        // during the search also gives -1.
        try {
            if (chatsByReplayMs.size() > 0) {
                // Fast path: when the newest key is at or before lineNo, the result is the end of
                // chatList, where the newest key's chats are flattened.
                if (chatsByReplayMs.valueAt(chatsByReplayMs.size() - 1).realReplayMs <= lineNo) {
                    return chatList.size - 1
                }
            }
            var left = 0
            var right = chatsByReplayMs.size() - 1
            // Example with keys 1,000, 2,000 and 3,000 and lineNo 2,500: middle 1 holds 2,000 <
            // 2,500, left becomes 2, and key 3,000 > 2,500. So the 2,000 entry is the answer,
            // mapped to chatList by indexOfLatestChat.
            while (left <= right) {
                val middle = (right - left) / 2 + left
                val data = chatsByReplayMs.valueAt(middle)
                if (data.realReplayMs < lineNo) {
                    left = middle + 1
                    if (left <= right && chatsByReplayMs.valueAt(left).realReplayMs > lineNo) {
                        return indexOfLatestChat(data)
                    } else if (left == chatsByReplayMs.size() &&
                        chatsByReplayMs.valueAt(middle).realReplayMs <= lineNo
                    ) {
                        return indexOfLatestChat(data)
                    } else if (middle == 0) {
                        return indexOfLatestChat(data)
                    }
                } else if (data.realReplayMs <= lineNo) {
                    // An exact key match at middle is the answer.
                    return indexOfChatFor(chatsByReplayMs.valueAt(middle))
                } else {
                    // When the key at the new right bound is at or before lineNo, that key is the
                    // answer; this handles the step down from a key just past lineNo.
                    right = middle - 1
                    if (right >= 0 && chatsByReplayMs.valueAt(right).realReplayMs <= lineNo) {
                        return indexOfLatestChat(chatsByReplayMs.valueAt(right))
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return -1
        }
        return -1
    }

    /**
     * 返回同一 realReplayMs 下主聊天在 chatList 中的下标。
     */
    private fun indexOfReplayChat(bean: ChatBaseData?): Int {
        // Maps any chat to the chatList index of the primary stored at its realReplayMs. It gives
        // -1 when there is no primary or the primary is not in chatList.
        if (bean == null) return -1
        val tmp = chatsByReplayMs[bean.realReplayMs]
        return if (tmp != null) chatList.indexOf(tmp) else -1
    }

    private fun indexOfLatestChat(at: ChatBaseData): Int {
        return indexOfChatFor(at)
    }

    /**
     * 若 serverIdSparseArray 有数据，取最后一个；否则对比 srvId。返回 chatList 下标。
     */
    private fun indexOfChatFor(at: ChatBaseData?): Int {
        // For a group, the member with the highest realSrvId is taken as the latest chat at that
        // millisecond. Without a group, the primary is used only when its srvId equals at's;
        // otherwise the result is -1.
        if (at == null) return -1
        val primary = chatsByReplayMs[at.realReplayMs]
        var target: ChatBaseData? = null
        if (primary != null) {
            val arr = primary.serverIdSparseArray
            if (arr != null && arr.size() > 0) {
                target = arr.valueAt(arr.size() - 1)
            } else if (at.srvId == primary.srvId) {
                target = primary
            }
        }
        return if (target != null) chatList.indexOf(target) else -1
    }

    /**
     * 按 secondIndex 和回放时间 lineNo 挑选 visible 下标。
     */
    private fun fillVisibleUpTo(secondIndex: Int, lineNo: Long) {
        // The list is cleared first, so any early return below leaves nothing visible.
        visibleIndexes.clear()
        var limit = secondIndex
        // secondIndex is clamped to the last chatList index; e.g. 5 chats and secondIndex 9 give
        // limit 4. A negative secondIndex or an empty chatList returns with nothing visible.
        if (chatList.size > 0 && secondIndex + 1 > chatList.size) {
            limit = chatList.size - 1
        }
        if (limit < 0 || limit >= chatList.size) return

        if (isOnlyInteractive()) {
            var can = 0
            for (index in 0 until chatList.size) {
                if (chatList[index].realReplayMs <= lineNo) {
                    val bean = chatList[index]
                    if (bean.type == 2 || bean.type == 4) {
                        visibleIndexes.add(index)
                        can += 1
                    }
                }
                if (can >= limit + 1) break
            }
            return
        }

        // 奖励隐藏
        if (RoomChatSetSupplier.isRewardHidden) {
            // With rewards hidden, types 8, 5 and 6 are skipped and only privileged senders pass.
            // The scan covers all of chatList and stops once limit + 1 chats are kept, so kept
            // indexes can lie past limit.
            var can = 0
            for (index in 0 until chatList.size) {
                if (chatList[index].realReplayMs <= lineNo) {
                    val bean = chatList[index]
                    if (isHiddenType(bean)) continue
                    if (isPrivilegedSender(bean)) {
                        visibleIndexes.add(index)
                        can += 1
                    }
                }
                if (can >= limit + 1) break
            }
        }

        // 不显示奖励时隐藏 type==8
        else if (RoomChatSetSupplier.isNotShowReward) {
            // Type 8 is dropped and every other chat at or before lineNo is kept, again counting
            // limit + 1 kept chats rather than stopping at index limit.
            var can = 0
            for (index in 0 until chatList.size) {
                if (chatList[index].realReplayMs <= lineNo) {
                    val bean = chatList[index]
                    if (bean.type == 8) continue
                    visibleIndexes.add(index)
                    can += 1
                }
                if (can >= limit + 1) break
            }
        } else {
            // Default case: indexes 0 to limit whose realReplayMs is at or before lineNo.
            for (i in 0 until limit + 1) {
                if (chatList[i].realReplayMs <= lineNo) {
                    visibleIndexes.add(i)
                }
            }
        }
    }


    /**
     * 按 chatList 前 secondIndex 条重建可见下标。
     */
    private fun fillVisibleFirst(secondIndex: Int) {
        // secondIndex here is a count of leading chatList entries with no time check; addChat
        // passes start + 1.
        visibleIndexes.clear()
        // 仅显示互动
        if (isOnlyInteractive()) {
            if (secondIndex <= chatList.size) {
                var i = 0
                while (i < secondIndex) {
                    val bean = chatList[i]
                    if (bean.type == 2 || bean.type == 4) {
                        visibleIndexes.add(i)
                    }
                    i++
                }
            }
            return
        }

        // 奖励隐藏
        if (RoomChatSetSupplier.isRewardHidden) {
            // Each filtered branch adds nothing when the count exceeds chatList.size.
            if (secondIndex <= chatList.size) {
                var i = 0
                while (i < secondIndex) {
                    val bean = chatList[i]
                    if (isHiddenType(bean)) {
                        i++
                        continue
                    }
                    if (isPrivilegedSender(bean)) {
                        visibleIndexes.add(i)
                    }
                    i++
                }
            }
        } else {
            // 不显示奖励时隐藏 type==8
            if (RoomChatSetSupplier.isNotShowReward) {
                // Every leading entry except type 8 is kept.
                if (secondIndex <= chatList.size) {
                    var i = 0
                    while (i < secondIndex) {
                        val bean = chatList[i]
                        if (bean.type == 8) {
                            i++
                            continue
                        }
                        visibleIndexes.add(i)
                        i++
                    }
                }
            } else {
                // 全显示
                var i = 0
                // Show-all case: indexes 0 up to secondIndex - 1.
                while (i < secondIndex) {
                    visibleIndexes.add(i)
                    i++
                }
            }
        }
    }




    /**
     * 在 chatsByReplayMs 中查找 realReplayMs 落在 [atMs, 该秒末尾 999ms] 内的 chat。
     */
    private fun findChatInSecond(atMs: Long): ChatBaseData? {
        val oneSecond = 1000L
        // Example: atMs 12,340 gives secondStart 12,000 and secondEnd 12,999. Keys from 12,340 to
        // 12,999 match, so the range starts at atMs, not at the start of the second.
        val secondStart = (atMs / oneSecond) * oneSecond
        val secondEnd = secondStart + (oneSecond - 1L)

        for (i in 0 until chatsByReplayMs.size()) {
            val tmp = chatsByReplayMs.valueAt(i) ?: continue
            if(tmp.realReplayMs in atMs..secondEnd) {
                return tmp
            } else if (tmp.realReplayMs>=secondEnd) {
                // Keys ascend, so once a key reaches secondEnd no later key can fall in range.
                break
            }
        }

        return null
    }

    /**
     * 在 atMs 所在秒附近的半秒区间内查找“未提交”的 exam。
     */
    private fun findPendingExamNear(atMs: Long): ChatBaseData? {
        val half = 1000L / 2L
        val sec = atMs % 1000L
        // Example: atMs 12,300 (sec 300) searches 11,500 to 12,500, around the start of its
        // second; atMs 12,700 (sec 700) searches 12,500 to 12,999.
        val secStart = if (sec < half) atMs - sec - half else atMs - sec + half // 转换为取半区间
        val secEnd = if (sec < half) atMs - sec + half else atMs - sec -1 + 1000L // 取下一半区间
        for (i in 0 until chatsByReplayMs.size()) {
            if(chatsByReplayMs.valueAt(i)==null) continue
            val tmp = chatsByReplayMs.valueAt(i)
            if (tmp.realReplayMs in secStart..secEnd && tmp is ChatExamData
            && tmp.submitStatus==-1) {
                return tmp
            }
            // Keys ascend, so the scan ends at the first key past the window.
            if (tmp.realReplayMs > secEnd) break
        }
        return null
    }

    @Synchronized
    override fun addChat(chat: ChatBaseData):Int {
        // Type 100 always goes through addSpecialChat; otherwise an empty map takes the first-chat
        // path and a non-empty one the keyed insert. index is the chat's chatList position, or -1
        // when it was not placed.
        val index = when {
            chat.type == 100 -> addSpecialChat(chat)
            chatsByReplayMs.size() > 0 -> addOrReplaceChat(chat)
            else -> addPlainChat(chat)
        }

        // ---- 刷新可见列表 ----
        if (visibleIndexes.size > 0) {
            // 1) 至少到当前可见末尾
            var start = visibleIndexes[visibleIndexes.size - 1]

            // 2) 如果 index 更靠后，就到 index
            if (index > start) start = index

            // 3) start 对应可见聊天的主聊天下标更靠后时，取该下标
            val curBean = chatList.getOrNull(start)
            // Example: last visible index 7 and new index 9 give start 9. If the primary of
            // chatList[9] sits at 11, start becomes 11 and the first 12 chatList entries become
            // visible.
            val idx2 = indexOfReplayChat(curBean) // 返回 chatList 下标
            // A primary entry can sit after the chat at start. Extending start
            // to its index keeps the whole group inside the rebuilt range.
            if (idx2 > start) start = idx2

            // 4) 按前 start+1 条重建可见列表
            fillVisibleFirst(start + 1)
        } else {
            // 当前没有可见数据，按前 index+1 条重建
            fillVisibleFirst(index + 1)
        }
        // When index is -1 and nothing was visible, fillVisibleFirst(0) leaves the list empty.
        return index
    }



    private fun addSpecialChat(aData: ChatBaseData): Int {
        val replayChats = chatsByReplayMs

        // On an empty map the chat starts a fresh chatList of its own.
        if (replayChats.size() <= 0) {
            assignLocalSrvIdIfNeeded(aData, replayChats)
            replayChats.put(aData.realReplayMs, aData)
            chatList.clear()
            addToChatList(-1, aData)
        } else {
            assignLocalSrvIdIfNeeded(aData, replayChats)
            // localReplayMs is set 1,000 ms past the newest stored realReplayMs; the map key used
            // on the next line is still the chat's own realReplayMs.
            aData.localReplayMs =
                replayChats.valueAt(replayChats.size() - 1).realReplayMs + 1000
            replayChats.put(aData.realReplayMs, aData)
            addToChatList(-1, aData)
        }
        // Recorded only once startBottomChatLine has created the manager.
        bottomChatLineMgr?.cacheBottomMarker(aData)
        // The chat's position in chatList is returned.
        return chatList.indexOf(aData)
    }

    /**
     * 添加“普通聊天”并返回插入位置。
     */
    private fun addPlainChat(aData: ChatBaseData): Int {
        // Used only when the map is empty. A chat with neither id gets localSrvId 1000, the same
        // default that assignLocalSrvIdIfNeeded uses.
        if (aData.srvId <= 0L && aData.localSrvId <= 0L) {
            aData.localSrvId = 1000L
        }
        chatsByReplayMs.put(aData.realReplayMs, aData)

        chatList.clear()
        addToChatList(-1, aData)
        // Reports position 0 because chatList was cleared just before the add.
        return 0
    }

    /**
     * 处理已存在 replayMs 的添加/替换，并返回插入或定位位置。
     */
    private fun addOrReplaceChat(aData: ChatBaseData): Int {
        val replayChats = chatsByReplayMs
        val tmp = replayChats[aData.realReplayMs]
        var index = -1

        if (tmp != null) {
            // A type 100 entry is swapped out in both structures at the same chatList position. If
            // it was not in chatList, the map is still updated, index stays -1 and chatList is
            // left unchanged.
            if (tmp.type == 100) {
                replayChats.put(aData.realReplayMs, aData)
                index = chatList.indexOf(tmp)
                if (index >= 0) {
                    chatList.remove(tmp)
                    addToChatList(index, aData)
                }
            } else {
                // Same key but a different chat: it joins the group there or takes it over.
                index = insertServerChat(tmp, aData, replayChats, index)
            }
        } else {
            // A new key is inserted in time order.
            index = insertChatOrdered(aData, replayChats, index)
        }
        return index
    }

    /**
     * 在已存在 replayMs 的基础上维护 serverIdSparseArray，并决定插入位置。
     */
    private fun insertServerChat(
        existing: ChatBaseData,
        aData: ChatBaseData,
        replayChats: LongSparseArray<ChatBaseData>,
        index: Int
    ): Int {
        var tmpData: ChatBaseData? = existing
        var idx = index
        // The group map is created on demand so the branches below can put into it.
        if (existing.serverIdSparseArray == null) {
            existing.serverIdSparseArray = LongSparseArray()
        }

        if (aData.realSrvId > 0) {
            // A lower realSrvId makes the new chat the primary: it takes over the group and the
            // old primary joins it under its own realSrvId. The new chat is placed after the
            // previous key's last flattened chat, or at chatList position 0 when this is the first
            // key.
            if (aData.realSrvId < existing.realSrvId) {
                aData.serverIdSparseArray = existing.serverIdSparseArray
                existing.serverIdSparseArray = null
                aData.serverIdSparseArray?.put(existing.realSrvId, existing)
                replayChats.put(aData.realReplayMs, aData)
                val tmpIndex = replayChats.indexOfKey(aData.realReplayMs)
                if (tmpIndex > 0) {
                    val prev = replayChats.valueAt(tmpIndex - 1)
                    tmpData = if (prev?.serverIdSparseArray != null && prev.serverIdSparseArray!!.size() > 0) {
                        prev.serverIdSparseArray!!.valueAt(prev.serverIdSparseArray!!.size() - 1)
                    } else {
                        prev
                    }
                } else {
                    tmpData = null
                }
            } else {
                // A higher or equal realSrvId goes into the group. The chat is placed right after
                // the member with the next lower realSrvId, or right after the primary when it is
                // the lowest, since tmpData stays existing.
                existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
                val keyIndex = existing.serverIdSparseArray!!.indexOfKey(aData.realSrvId)
                if (keyIndex > 0) {
                    tmpData = existing.serverIdSparseArray!!.valueAt(keyIndex - 1)
                }
            }
        } else if (existing.serverIdSparseArray!!.size() > 0) {
            // Without a realSrvId the chat gets localSrvId one past the last member's realSrvId
            // (e.g. 57 gives 58) and is placed after that member.
            val tmp2 = existing.serverIdSparseArray!!.valueAt(existing.serverIdSparseArray!!.size() - 1)
            aData.localSrvId = tmp2.realSrvId + 1
            existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
            tmpData = tmp2
        } else {
            // For the first group member without a realSrvId, localSrvId is the primary's
            // realSrvId plus one, and tmpData stays the primary.
            aData.localSrvId = existing.realSrvId + 1
            existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
        }

        if (tmpData != null) {
            // If the anchor chat is not in chatList, idx becomes -1 and the new chat is not added
            // to chatList.
            idx = chatList.indexOf(tmpData)
            if (idx >= 0) {
                addToChatList(idx + 1, aData)
                idx = idx + 1
            }
        } else {
            addToChatList(0, aData)
            idx = 0
        }
        return idx
    }

    /**
     * 新 replayMs 的有序插入，并同步更新 chatList。
     */
    private fun insertChatOrdered(
        aData: ChatBaseData,
        replayChats: LongSparseArray<ChatBaseData>,
        index: Int
    ): Int {
        var idx = index
        assignLocalSrvIdIfNeeded(aData, replayChats)

        replayChats.put(aData.realReplayMs, aData)
        // indexOfKey gives the sorted position of the new key, so tmpIndex - 1 is the nearest
        // earlier time.
        val tmpIndex = replayChats.indexOfKey(aData.realReplayMs)
        var tmpData: ChatBaseData? = null

        if (tmpIndex > 0) {
            val prev = replayChats.valueAt(tmpIndex - 1)
            tmpData = prev
            // The anchor is the earlier key's last flattened chat, so the new chat lands after
            // that whole group. Example: key 1,000 with members a and b, plus key 3,000; a new key
            // 2,000 goes right after b.
            if (prev.serverIdSparseArray != null && prev.serverIdSparseArray!!.size() > 0) {
                tmpData = prev.serverIdSparseArray!!.valueAt(prev.serverIdSparseArray!!.size() - 1)
            }
        }

        if (tmpData != null) {
            idx = chatList.indexOf(tmpData)
            if (idx >= 0) {
                addToChatList(idx + 1, aData)
                idx = idx + 1
            }
        } else {
            // With no earlier key, the chat becomes chatList's first entry.
            addToChatList(0, aData)
            idx = 0
        }
        return idx
    }

    private fun assignLocalSrvIdIfNeeded(
        aData: ChatBaseData,
        replayChats: LongSparseArray<ChatBaseData>
    ) {
        // A chat that already carries a srvId or localSrvId keeps it.
        if (aData.srvId > 0 || aData.localSrvId > 0) return

        var srvId: Long = -1
        // Numbering continues from the newest key: one past its last group member's realSrvId, or
        // past the primary's when there is no group. E.g. a last realSrvId of 41 gives 42.
        if (replayChats.size() > 0) {
            val last = replayChats.valueAt(replayChats.size() - 1)
            if (last.serverIdSparseArray != null && last.serverIdSparseArray!!.size() > 0) {
                val tmp = last.serverIdSparseArray!!.valueAt(last.serverIdSparseArray!!.size() - 1)
                if (tmp.realSrvId > 0) {
                    srvId = tmp.realSrvId + 1
                }
            } else if (last.realSrvId > 0) {
                srvId = last.realSrvId + 1
            }
        }

        if (srvId > 0) {
            aData.localSrvId = srvId
        } else {
            // Falls back to 1000 when the map is empty or the newest realSrvId is not positive.
            aData.localSrvId = 1000L
        }
    }

    /**
     * 只保留 sender.uid 在 applySet 中的消息，其余过滤规则与 fillVisibleUpTo 相同。
     */
    private fun filterVisibleBySenders(
        secondIndex: Int,
        applySet: ArraySet<String?>,
        lineNo: Long
    ) {
        var limit = secondIndex
        if (chatList.size > 0 && secondIndex + 1 > chatList.size) {
            limit = chatList.size - 1
        }
        // Unlike fillVisibleUpTo, the list is cleared only after this check, so an out-of-range
        // limit keeps the previous visible indexes.
        if (limit < 0 || limit >= chatList.size) return

        visibleIndexes.clear()
        // Only indexes 0 to limit are checked. Each needs its sender uid, as text, in applySet and
        // a realReplayMs at or before lineNo; then fillVisibleUpTo's type rules apply, without its
        // limit + 1 counting.
        for (index in 0 until limit + 1) {
            val tmpStu = chatList[index].sender.uid.toString()
            if (T.isNotEmpty(tmpStu) && applySet.contains(tmpStu)) {
                if (chatList[index].realReplayMs <= lineNo) {
                    if (isOnlyInteractive()) {
                        val bean = chatList[index]
                        if (bean.type == 2 || bean.type == 4) {
                            visibleIndexes.add(index)
                        }
                    } else if (RoomChatSetSupplier.isRewardHidden) {
                        val bean = chatList[index]
                        if (isHiddenType(bean)) continue
                        if (isPrivilegedSender(bean)) {
                            visibleIndexes.add(index)
                        }
                    } else if (RoomChatSetSupplier.isNotShowReward) {
                        val bean = chatList[index]
                        if (bean.type == 8) continue
                        visibleIndexes.add(index)
                    } else {
                        visibleIndexes.add(index)
                    }
                }
            } else {
                visibleIndexes.remove(index)
            }
        }
    }

    /**
     * Types 8, 5 and 6 are the ones skipped under isRewardHidden.
     */
    private fun isHiddenType(bean: ChatBaseData): Boolean {
        val type = bean.type
        return type == 8 || type == 5 || type == 6
    }

    /**
     * 预留开关，当前固定返回 false
     */
    private fun isOnlyInteractive(): Boolean {
        return false
    }

    /**
     * Chats from role 1 senders or from the current user pass the reward-hidden filter.
     */
    private fun isPrivilegedSender(bean: ChatBaseData): Boolean {
        val sender = bean.sender
        return sender.role == 1 || sender.uid == AppUtils.getCurrentUid()
    }

    private fun mergeChat(
        existing: ChatBaseData?,
        aData: ChatBaseData,
        replayChats: LongSparseArray<ChatBaseData>
    ): Boolean {
        if (existing != null) {
            // Same positive srvId: the new chat replaces the primary and takes over its local ids,
            // localReplayMs, replayMs and group, which is detached from the old object.
            if (existing.srvId > 0 && existing.srvId == aData.srvId) {
                aData.localSrvId = existing.localSrvId
                aData.srvId = existing.srvId
                aData.localReplayMs = existing.localReplayMs
                aData.replayMs = existing.replayMs
                aData.serverIdSparseArray = existing.serverIdSparseArray
                existing.serverIdSparseArray = null
                replayChats.put(aData.realReplayMs, aData)
            } else if (existing.localSrvId > 0 && existing.localSrvId == aData.localSrvId) {
                aData.srvId = existing.srvId
                aData.localSrvId = existing.localSrvId
                aData.localReplayMs = existing.localReplayMs
                aData.serverIdSparseArray = existing.serverIdSparseArray
                existing.serverIdSparseArray = null
                replayChats.put(aData.realReplayMs, aData)
            } else {
                if (existing.serverIdSparseArray == null) {
                    existing.serverIdSparseArray = LongSparseArray()
                }

                // A different chat with a lower realSrvId becomes the primary, and the old primary
                // moves into the group under its realSrvId, so the lowest realSrvId stays primary.
                if (existing.realSrvId > aData.realSrvId) {
                    aData.localReplayMs = existing.localReplayMs
                    aData.serverIdSparseArray = existing.serverIdSparseArray
                    existing.serverIdSparseArray = null
                    aData.serverIdSparseArray!!.put(existing.realSrvId, existing)
                    replayChats.put(aData.realReplayMs, aData)
                } else {
                    if (existing.serverIdSparseArray!!.size() > 0) {
                        // A member with the same realSrvId is replaced, and the new object keeps
                        // that member's localReplayMs and localSrvId.
                        val result = existing.serverIdSparseArray!!.get(aData.realSrvId)
                        if (result != null) {
                            aData.localReplayMs = result.localReplayMs
                            aData.localSrvId = result.localSrvId
                            existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
                        } else {
                            // Otherwise a member with the same positive srvId passes its
                            // localSrvId and localReplayMs to the new chat, which is then stored
                            // under its own realSrvId.
                            for (i in 0 until existing.serverIdSparseArray!!.size()) {
                                val tmp = existing.serverIdSparseArray!!.valueAt(i)
                                if (tmp.srvId > 0 && tmp.srvId == aData.srvId) {
                                    aData.localSrvId = tmp.localSrvId
                                    aData.localReplayMs = tmp.localReplayMs
                                    existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
                                    return true
                                }
                            }
                            // With no match, the chat is added as a new group member.
                            existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
                        }
                    } else {
                        existing.serverIdSparseArray!!.put(aData.realSrvId, aData)
                    }
                }
            }
        } else {
            // With no chat at this key, the new chat becomes its primary.
            replayChats.put(aData.realReplayMs, aData)
        }
        return true
    }

    /**
     * 删除聊天，并同步维护 chatList 与 visibleIndexes。
     * 返回是否找到并删除了对应聊天。
     */
    private fun removeChat(
        replayChats: LongSparseArray<ChatBaseData>,
        data: ChatBaseData
    ): Boolean {
        var target: ChatBaseData? = replayChats[data.realReplayMs]
        var removed = false
        if (target != null) {
            // A srvId or localSrvId match means the primary itself is being removed.
            if (target.srvId > 0 && target.srvId == data.srvId
                || target.localSrvId > 0 && target.localSrvId == data.localSrvId
            ) {
                val arr = target.serverIdSparseArray
                if (arr != null && arr.size() > 0) {
                    // 由 serverIdSparseArray 中的第一条接替主聊天
                    val next = arr.valueAt(0)
                    arr.removeAt(0)
                    next.serverIdSparseArray = target.serverIdSparseArray
                    replayChats.put(next.realReplayMs, next)
                } else {
                    replayChats.remove(data.realReplayMs)
                }
            } else {
                // Otherwise only a group member stored under data's realSrvId is removed; if there
                // is no such member, target becomes null and nothing changes.
                val arr = target.serverIdSparseArray
                target = if (arr != null && arr.size() > 0) {
                    val sub = arr.get(data.realSrvId)
                    if (sub != null) {
                        arr.remove(sub.realSrvId)
                        sub
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            if (target != null) {
                val index = chatList.indexOf(target)
                removed = true
                if (index >= 0) {
                    chatList.remove(target)
                    // After a chatList removal, every later visible index shifts down by one, and
                    // the removed chat's own visible entry is dropped. When the chat was not
                    // visible (visiblePos -1), only visible indexes after it are shifted.
                    val visiblePos = visibleIndexes.indexOf(index)
                    if (index >= 0) {
                        // 其后的可见下标整体前移一位
                        for (i in 0 until visibleIndexes.size) {
                            // Example: visibleIndexes [2, 5, 7] with chatList index 5 removed
                            // become [2, 5, 6] here; dropping position 1 then leaves [2, 6].
                            if (visibleIndexes[i] > index) visibleIndexes[i] = visibleIndexes[i] - 1
                        }
                        if (visiblePos >= 0) {
                            visibleIndexes.removeAt(visiblePos)
                        }
                    }
                }
            }
        }
        // Replaces changed with this result; updateChatData sets it to true again afterwards.
        changed = removed
        return removed
    }

    /**
     * 查找 realReplayMs == atMs（或落在 atMs 所在秒内）的 chat 在 visibleIndexes 中的位置。
     * 若不存在，返回 -1。
     */
    override fun visibleIndexAt(preLineNo: Long, atMs: Long): Int {
        var tmp = chatsByReplayMs[atMs]
        if (tmp == null) {
            // 允许 atMs 落在目标秒内任意 ms
            tmp = findChatInSecond(atMs)
        }
        // -1 when no chat falls between atMs and the end of its second.
        if (tmp == null) return -1
        // 找到实体在 chatList 的 index
        val index = chatList.indexOf(tmp)
        if (index < 0) return -1
        // Also -1 when the chat is in chatList but not visible.
        return visibleIndexes.indexOf(index)
    }

    /**
     * 查找 data 对应的聊天在 visibleIndexes 中的位置，不存在返回 -1。
     */
    override fun visibleIndexOf(data: ChatBaseData?): Int {
        if (data == null) return -1
        var target = chatsByReplayMs[data.realReplayMs]
        if (target != null) {
            val arr = target.serverIdSparseArray
            // A chat whose srvId differs from the primary's is looked up in the group by
            // realSrvId. With no group it is treated as absent.
            if (data.srvId != target.srvId && arr != null && arr.size() > 0) {
                target = arr.get(data.realSrvId)
            } else if (data.srvId != target.srvId) {
                target = null
            }
        }
        if (target != null) {
            val index = chatList.indexOf(target)
            if (index >= 0) {
                return visibleIndexes.indexOf(index)
            }
        }
        return -1
    }



    /**
     * 返回当前回放时间轴（replay key）的数量：chatsByReplayMs.size()
     *
     * 注意：这个数量 != 可见列表 visibleIndexes.size
     * - chatsByReplayMs.size() 是“按 realReplayMs 分桶后的 key 个数”
     * - visibleIndexes.size()  是“当前刷新截取后，实际展示出来的消息条数”
     */
    fun getReplayChatCount(): Int {
        return chatsByReplayMs.size()
    }

    fun countInteractiveChats(): Int {
        // Counts types 2 and 4 across primaries and group members alike, and sets hasInteractive
        // when any is found.
        var num = 0
        if (chatsByReplayMs.size() > 0) {
            for (i in 0 until chatsByReplayMs.size()) {
                val bean = chatsByReplayMs.valueAt(i)
                if (bean.type == 4 || bean.type == 2) {
                    hasInteractive = true
                    num += 1
                }
                if (bean.serverIdSparseArray != null && bean.serverIdSparseArray!!.size() > 0) {
                    for (j in 0 until bean.serverIdSparseArray!!.size()) {
                        val tmp = bean.serverIdSparseArray!!.valueAt(j)
                        if (tmp.type == 4 || tmp.type == 2) {
                            hasInteractive = true
                            num += 1
                        }
                    }
                }
            }
        }
        return num
    }

    fun hasInteractiveChat(): Boolean {
        // The scan runs only while hasInteractive is false; the first type 2 or 4 chat sets the
        // flag and ends the scan.
        if (!hasInteractive) {
            if (chatsByReplayMs.size() > 0) {
                for (i in 0 until chatsByReplayMs.size()) {
                    val bean = chatsByReplayMs.valueAt(i)
                    if (bean.type == 4 || bean.type == 2) {
                        hasInteractive = true
                        return true
                    }
                    if (bean.serverIdSparseArray != null && bean.serverIdSparseArray!!.size() > 0) {
                        for (j in 0 until bean.serverIdSparseArray!!.size()) {
                            val tmp = bean.serverIdSparseArray!!.valueAt(j)
                            if (tmp.type == 4 || tmp.type == 2) {
                                hasInteractive = true
                                return true
                            }
                        }
                    }
                }
            }
        } else {
            return true
        }
        return false
    }

    fun hasInteractiveChatBefore(lineNo: Long): Boolean {
        if (chatsByReplayMs.size() > 0) {
            for (i in 0 until chatsByReplayMs.size()) {
                val bean = chatsByReplayMs.valueAt(i)
                // Keys ascend, so the first primary later than lineNo ends the search; group
                // members count only under a primary at or before lineNo.
                if (bean.realReplayMs <= lineNo) {
                    if (bean.type == 4 || bean.type == 2) {
                        hasInteractive = true
                        return true
                    }
                    if (bean.serverIdSparseArray != null && bean.serverIdSparseArray!!.size() > 0) {
                        for (j in 0 until bean.serverIdSparseArray!!.size()) {
                            val tmp = bean.serverIdSparseArray!!.valueAt(j)
                            if (tmp.type == 4 || tmp.type == 2) {
                                hasInteractive = true
                                return true
                            }
                        }
                    }
                } else {
                    return false
                }
            }
        }
        return false
    }


    fun startBottomChatLine() {
        // Created once and then reused; from then on addSpecialChat also hands each new type 100
        // chat to it.
        if(bottomChatLineMgr==null) {
            bottomChatLineMgr = ReplayBottomChatLineMgr(this)
        }
        bottomChatLineMgr?.refreshBottomMarker()
    }

    override fun lastVisibleIndexAtMs(atMs: Long): Int {
        try {
            if (T.isNonEmptyArrayList(visibleIndexes)) {
                // Only the newest visible chat is checked: if it is at or before atMs the last
                // visible position is returned, otherwise -1.
                if (chatList[visibleIndexes[visibleIndexes.size - 1]].realReplayMs <= atMs) {
                    return visibleIndexes.size - 1
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            return -1
        }
        return -1
    }

}
