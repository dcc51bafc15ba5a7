/*
 * Keeps one process-wide ordered list of uids for live video slots, where index 0 is the main
 * picture and later entries feed the small windows. Callers change the list through add, remove,
 * swap and setMainVideo, and most size-changing calls push the new size to sizeLiveData.
 * setMainVideo and getSmallList consult lastMainUid and the current user's gid to decide ordering
 * and what the small windows show. setEnabled(false) clears the list through reset, and
 * getRemainingCount combines stream state from InteractSteamSupplier with those uids.
 */
package com.drarotix.qun.activity.live.live.model

import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.online.OnlineData
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object ActorVideoInfo {
    private var videoIndex = 0
    private var pending = false
    private var enabled = false
    private var lastMainUid = 0L

    /**
     * Observers read the list size here; notifySizeChanged writes it with setValue, so every
     * notifying mutator must run on the main thread.
     */
    private val sizeLiveData = MutableLiveData<Int>()
    /**
     * Copy-on-write, so each mutation copies the backing array and iteration in filterList or
     * copyList walks a snapshot.
     */
    val uidList = CopyOnWriteArrayList<Long>()
    /**
     * Upper bound used by hasRoom and by setMainVideo's eviction; getSmallList uses its own
     * literal 5 instead.
     */
    private var maxSize = 5

    /**
     * Overwrites slot 0 in place when the list is non-empty, so the size stays the same and no
     * notification is sent.
     */
    private fun setFirstUid(uid: Long) {
        if (uidList.isEmpty()) {
            uidList.add(uid)
            notifySizeChanged()
        } else {
            uidList[0] = uid
        }
    }

    @JvmStatic
    fun isListEmpty(): Boolean {
        return uidList.isEmpty()
    }

    /** Whether the current user is in the list (main or small window). */
    fun hasMyself(): Boolean = uidList.contains(OnlineData.getCurrentGid())

    /**
     * True only while enabled and the current user holds slot 0; setMainVideo then keeps the user
     * by pushing them back instead of overwriting them.
     */
    private fun isFirstSelf(): Boolean {
        return enabled && uidList.isNotEmpty()
                && uidList[0] == OnlineData.getCurrentGid()
    }

    fun removeAt(index: Int) {
        uidList.removeAt(index)
        notifySizeChanged()
        log("removeAt index=$index ")
    }

    /**
     * Clears all list state but leaves enabled and maxSize unchanged.
     */
    fun reset() {
        videoIndex = 0
        pending = false
        lastMainUid = 0L
        setFirstUid(0)
        uidList.clear()
        notifySizeChanged()
        log("reset ")
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun setList(list: ArrayList<Long>) {
        this.uidList.clear()
        this.uidList.addAll(list)
        notifySizeChanged()
        log("setList")
    }

    /**
     * Moves uid to slot 0. Example with list [4,5,6] and lastMainUid 4: setMainVideo(6) removes 6
     * and prepends it, giving [6,4,5]; with lastMainUid 9 slots 0 and 2 swap instead, giving
     * [6,5,4].
     */
    fun setMainVideo(uid: Long) {
        val index = uidList.indexOf(uid)
        if (index == 0) {
        } else if (index < 0 || index >= uidList.size) {
            // A new uid replaces the occupant of slot 0 unless the current user is there; on an
            // empty list it is appended.
            if (!isFirstSelf()) {
                setFirstUid(uid)
            } else {
                // Example with maxSize 3 and [me,7,8]: the list is full, so 8 is dropped and 9 is
                // prepended, giving [9,me,7].
                if (hasRoom()) {
                    this.uidList.add(0, uid)
                } else {
                    // 已满时去掉最后一个再插到最前
                    uidList.removeLast()
                    this.uidList.add(0, uid)
                }
            }
        } else if (this.uidList[0] != lastMainUid) {
            Collections.swap(this.uidList, 0, index)
        } else {
            this.uidList.removeAt(index)
            this.uidList.add(0, uid)
        }
        log("setMainVideo uid=$uid ")
    }

    fun setMaxSize(maxSize: Int) {
        ActorVideoInfo.maxSize = maxSize
    }

    fun setEnabled(enabled: Boolean) {
        ActorVideoInfo.enabled = enabled
        if (!enabled) {
            reset()
        }
    }

    fun setLastMainUid(lastMainUid: Long) {
        ActorVideoInfo.lastMainUid = lastMainUid
    }

    fun setVideoIndex(videoIndex: Int) {
        ActorVideoInfo.videoIndex = videoIndex
    }

    fun getSize(): Int {
        return uidList.size
    }

    fun ignoreFloat(fIgnore: Float) {
    }

    /**
     * Returns false instead of throwing when either index lies outside the list.
     */
    fun swap(from: Int, to: Int): Boolean {
        return try {
            Collections.swap(uidList, from, to)
            log("swap succ from=$from to=$to ")
            true
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Duplicates are ignored, yet the log line is still written.
     */
    fun addToListAt(index: Int, uid: Long) {
        if (!uidList.contains(uid)) {
            uidList.add(index, uid)
            notifySizeChanged()
        }
        log("add2List index=$index uid=$uid ")
    }

    fun addToList(uid: Long) {
        if (!uidList.contains(uid)) {
            uidList.add(uid)
            notifySizeChanged()
        }
        log("add2List uid=$uid ")
    }

    fun hasRoom(): Boolean {
        return uidList.size < maxSize
    }

    fun filterList(block: (Long) -> Boolean): List<Long> {
        val result = mutableListOf<Long>()
        for (uid in uidList) {
            if (block(uid)) {
                result.add(uid)
            }
        }
        return result
    }

    fun copyList(): ArrayList<Long> {
        val result = ArrayList<Long>()
        result.addAll(uidList)
        return result
    }

    fun getSizeLiveData(): MutableLiveData<Int> {
        return sizeLiveData
    }

    /**
     * Falls back to lastMainUid when the list is empty or slot 0 holds 0.
     */
    fun getMainUid(): Long {
        return if (getFirstUid() == 0L) {
            lastMainUid
        } else getFirstUid()
    }

    /**
     * True only when slot 0, lastMainUid and the current gid all match.
     */
    fun isMainSelf(): Boolean {
        return lastMainUid == getFirstUid() && getFirstUid() == OnlineData.getCurrentGid()
    }

    fun getFirstUid(): Long {
        return if (uidList.isEmpty()) 0 else
        uidList[0]
    }

    fun getMaxSize(): Int {
        return maxSize
    }

    /**
     * Starts from InteractSteamSupplier's state count and adjusts it for the current user's and
     * lastMainUid's streams; a non-positive count returns 0, and a gid of 0 or less returns the
     * count unchanged.
     */
    fun getRemainingCount(canReplaceSelf : Boolean): Int {
        val notOpenCount = InteractSteamSupplier.getStateCount()
        if (notOpenCount <= 0) {
            return 0
        }
        if(OnlineData.getCurrentGid()>0){
            val isSelfVideoOpen = InteractSteamSupplier.isMainStreaming(OnlineData.getCurrentGid())
            // When the user may be replaced, one is subtracted only if the user is streaming;
            // otherwise the count falls through unchanged.
            if(canReplaceSelf){
                if(isSelfVideoOpen){
                    return notOpenCount-1
                }
            }else{
                // Example: count 3, lastMainUid streaming and user not streaming gives 3 - 1 + 1 =
                // 3.
                var result = notOpenCount
                if (lastMainUid>0 && InteractSteamSupplier.isMainStreaming(lastMainUid)) {
                    result--
                }
                if (!isSelfVideoOpen) {
                    result ++
                }
                return result
            }

        }

        return  notOpenCount
    }

    fun hasRemaining(change : Boolean): Boolean {
        return getRemainingCount(change) >= 1
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Builds the small-window uids: for [me] with lastMainUid 7 the result is [7]; for [me] with
     * lastMainUid equal to me it is empty; for [7] it is [me]; for seven entries it takes indices
     * 1 to 4 only.
     */
    fun getSmallList(): List<Long> {
        val result = mutableListOf<Long>()
        synchronized(uidList) {
            if (uidList.isEmpty()) {
                return@synchronized   // 使用标签跳出 synchronized 块
            }

            // 只有自己一个且上一个主画面不是自己时，显示上一个主画面
            if (uidList.size == 1
                && uidList[0] == OnlineData.getCurrentGid()
                && OnlineData.getCurrentGid() != lastMainUid
            ) {
                result.add(lastMainUid)
                return@synchronized
            }

            // 只有自己一个时不显示小窗
            if (uidList.size == 1
                && uidList[0] == OnlineData.getCurrentGid()
            ) {
                return@synchronized
            }

            // 处理剩余列表
            if (uidList.size == 1) {
                result.add(OnlineData.getCurrentGid())
            } else if (uidList.size <= 5) {
                result.addAll(uidList.subList(1, uidList.size))
            } else {
                result.addAll(uidList.subList(1, 5))
            }
        }
        log("getSmallList $result")
        return result
    }

    private fun log(s: String) {
        NeChannelManager.logDebug(" ActorVideoInfo " + s + " list=" + uidList)
    }

    fun getLastMainUid(): Long {
        return lastMainUid
    }

    fun getVideoIndex(): Int {
        return videoIndex
    }

    fun hasOthers(): Boolean {
        return uidList.size > 1
    }

    fun containsUid(uid: Long): Boolean {
        return uidList.contains(uid)
    }

    fun indexOfUid(uid: Long): Int {
        return uidList.indexOf(uid)
    }

    fun isPending(): Boolean {
        return pending
    }

    fun isLastMainSelf(): Boolean {
        return OnlineData.getCurrentGid() > 0 && lastMainUid == OnlineData.getCurrentGid()
    }

    fun removeUid(uid: Long) {
        uidList.remove(uid)

        notifySizeChanged()
        log("remove uid=$uid ")
    }

    private fun notifySizeChanged() {
        sizeLiveData.value = uidList.size
    }
}
