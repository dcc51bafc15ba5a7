/*
 * Loads one classroom JSON into a set of supplier singletons under a new, rising instance id, and
 * unregister or clearAll later drop the id-keyed state again. Separately, it keeps the single most
 * recent room JSON in memory, keyed as "chapterId_token", and mirrors it to a one-line file under
 * room_cache. cacheRoom or prefetch fills that entry. getRoomByKey then answers from memory when
 * the key matches and otherwise falls back to the file.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.FileContentUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

object EnterClassSupplierUtils {

    /**
     * Ids start at 1 because incrementAndGet runs before use, so 0 from maxActiveId means none are
     * active.
     */
    private val idCounter = AtomicInteger(0)
    private val activeIds = mutableListOf<Int>()
    @JvmStatic
    fun register(liveClassObject: JSONObject): Int {
        // The first call gets 1 and the second gets 2. The five suppliers loaded before
        // putStudentPage take no id, so their data is not tied to this registration.
        val instanceId = idCounter.incrementAndGet()
        activeIds.add(instanceId)
        InteractLayoutSupplier.setLayout(liveClassObject)
        RoomPlaySupplier.loadFromJson(liveClassObject)
        RoomInteractSupplier.loadFromJson(liveClassObject)
        RoomBoardSupplier.loadFromJson(liveClassObject)
        RoomChatSetSupplier.loadFromJson(liveClassObject)
        InteractApplySupplier.putStudentPage(instanceId)
        InteractNeRoomSupplier.putRoomFromJson(instanceId, liveClassObject)
        RoomCompereSupplier.loadCompere(instanceId, liveClassObject)
        MajorDeviceSupplier.appendFromJson(instanceId, liveClassObject)
        RoomLiveInteractScreenParamSupplier.loadLiveInteractParam(instanceId, liveClassObject)
        RoomSubQunSupplier.loadFromJson(instanceId, liveClassObject)
        return instanceId
    }

    @JvmStatic
    fun clearAll() {
        // idCounter is not reset, so ids keep rising after a clear. The id-less suppliers and
        // cachedEntry are also left as they are.
        activeIds.clear()
        InteractNeRoomSupplier.clear()
        InteractApplySupplier.clear()
        RoomCompereSupplier.clear()
        MajorDeviceSupplier.clear()
        RoomLiveInteractScreenParamSupplier.clearAll()
    }

    @JvmStatic
    fun unregister(instanceId: Int) {
        // Removes the id by value; an unknown id leaves the list unchanged.
        activeIds.remove(instanceId)
        InteractNeRoomSupplier.remove(instanceId)
        InteractApplySupplier.remove(instanceId)
        RoomCompereSupplier.remove(instanceId)
        MajorDeviceSupplier.remove(instanceId)
        RoomLiveInteractScreenParamSupplier.removeParam(instanceId)
    }

    // 仅缓存一份教室（最近一次），同时落盘
    private var cachedEntry: Pair<String, JSONObject>? = null

    private fun getCacheFilePath(key: String): String {
        // Resolves to rootDir/room_cache/key and creates the directory if it is missing.
        val dir = "${DevMountUtils.getRootDir(Xnw.getInstance())}${File.separator}room_cache"
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        return "$dir${File.separator}$key"
    }

    @JvmStatic
    fun maxActiveId(): Int {
        // Returns 0 for an empty list, e.g. ids [2, 5] give 5.
        var maxId = 0
        activeIds.forEach {
            if (it > maxId) maxId = it
        }
        return maxId
    }

    private fun readCache(key: String): JSONObject? {
        // A key built from JSON lacking both chapter_id and token is "_", one character, so it is
        // never read or written.
        if (key.length <= 1) return null
        val str = FileContentUtils.readFirstLine(getCacheFilePath(key)) ?: return null
        // A first line of two characters or fewer, such as "{}", counts as no cache; unparsable
        // text also yields null.
        if (str.length <= 2) return null
        return try {  JSONObject(str)}catch (e:JSONException){ null }
    }

    private fun writeCache(key: String, json: JSONObject) {
        if (key.length <= 1) return
        // JSONObject.toString() escapes newlines, so the whole object fits the single line
        // readFirstLine reads back.
        FileContentUtils.writeFile(getCacheFilePath(key), json.toString())
    }

    // ━━ 最近一次内存缓存：key 相同则不再 readCache ━━

    /** 写入缓存 */
    fun cacheRoom(liveClassObject: JSONObject) {
        val key = buildKeyFromJson(liveClassObject)
        // A repeat key skips both the memory update and the file write, so newer JSON for the same
        // chapter and token is not stored.
        if(key==cachedEntry?.first) return
        cachedEntry = Pair(key, liveClassObject)
        writeCache(key, liveClassObject)
    }

    /** 取出唯一次缓存（仅一份），无则返回 null */
    fun getCachedRoom(): JSONObject? = cachedEntry?.second

    /**
     * 读取最近一次缓存。
     * key 与内存缓存相同即返回，否则读取文件缓存；读到后保存到内存。
     */
    @Synchronized
    fun getRoomByKey(key: String): JSONObject? {
        // A matching key returns memory without touching the file. A file miss keeps the previous
        // memory entry.
        if (key == cachedEntry?.first) return cachedEntry!!.second
        val mem = readCache(key)
        if (mem != null) {
            cachedEntry = Pair(key, mem)
            return mem
        }
        return null
    }

    /**
     * Same format as buildKeyFromJson; chapter 12 with token ab gives "12_ab".
     */
    fun buildRoomKey(room: EnterClassModel) = "${room.chapterId}_${room.token}"

    /** 从 JSON 数据构建缓存 key */
    fun buildKeyFromJson(room: JSONObject): String =
        "${room.optString("chapter_id")}_${room.optString("token")}"

    /**
     * 预取：与 getRoomByKey 内逻辑一致，调用一次即会填充缓存，下次 getRoomByKey 直接走内存。
     */
    fun prefetch(key: String) {
        // The result is discarded; only the memory entry is refreshed.
        getRoomByKey(key)
    }
}
