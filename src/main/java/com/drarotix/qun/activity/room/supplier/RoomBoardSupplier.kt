/*
 * Keeps one cached board snapshot (handout count, handout, current slice, draw list, last sync
 * time and history sequence) for the room last parsed, keyed by the string EnterClassSupplierUtils
 * builds from that room's JSON. Each public getter reads the cache first and, when the value is
 * missing, calls loadBoard, which parses the room from EnterClassSupplierUtils.getCachedRoom
 * through loadFromJson, then reads again. Setters only write into an existing snapshot.
 * loadFromJson replaces the whole snapshot only when the room key changes.
 */
package com.drarotix.qun.activity.room.supplier

import android.os.SystemClock
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject
import kotlin.math.absoluteValue

/**
 * 缓存当前课堂的板书数据（讲义、当前页、绘制列表），缓存为空时从课堂数据中加载
 */
object RoomBoardSupplier {
    /**
     * Room key paired with its snapshot; null until a room has been loaded.
     */
    private var boardCache: Pair<String, BoardBean>? = null
    private var currentSliceIndex = -1

    @JvmStatic
    fun getHandoutCount() = boardCache?.second?.handoutCount ?: run {
        loadBoard()
        boardCache?.second?.handoutCount ?: 0
    }

    @JvmStatic
    fun hasHandout() = getHandout()?.isNotEmpty() == true

    @JvmStatic
    fun getHandout() = boardCache?.second?.handout ?: run {
        loadBoard()
        boardCache?.second?.handout
    }

    // 当前页在讲义中的位置，找不到时返回 -1
    private fun findSliceIndex(bean: BoardBean): Int {
        val handout = bean.handout
        val currentSlice = bean.currentSlice
        if (handout != null && T.isNotEmpty(handout.list) && currentSlice != null) {
            handout.list!!.forEachIndexed { index, it ->
                if (currentSlice.id > 0 && it.id == currentSlice.id) {
                    return index
                }
            }
        }
        return -1
    }

    @JvmStatic
    fun getSliceIndex() = boardCache?.second?.let {
        findSliceIndex(it)
    } ?: run {
        loadBoard()
        boardCache?.second?.let {
            findSliceIndex(it)
        } ?: -1
    }

    @JvmStatic
    fun getDrawList() = boardCache?.second?.drawList ?: run {
        loadBoard()
        boardCache?.second?.drawList ?: arrayListOf()
    }

    @JvmStatic
    fun getCurrentSlice() = boardCache?.second?.currentSlice ?: run {
        loadBoard()
        boardCache?.second?.currentSlice
    }

    private fun getCurrentTimeMillis() = boardCache?.second?.currentTimeMillis ?: 0L

    @JvmStatic
    fun getSeqHistory() = boardCache?.second?.seqHistory ?: run {
        loadBoard()
        boardCache?.second?.seqHistory ?: 0L
    }

    // 距上次同步超过 5 秒
    @JvmStatic
    fun isStale(): Boolean {
        // Absolute gap against the last synced elapsedRealtime value; e.g. stored 10000 and now
        // 16000 give 6000, so it is stale. With no snapshot the stored value is 0, so the gap is
        // the time since boot.
        return (SystemClock.elapsedRealtime() - getCurrentTimeMillis()).absoluteValue > 5000
    }

    @JvmStatic
    fun setHandout(data: Handout?) {
        // Does nothing when no snapshot exists; unlike the getters, these setters never load.
        boardCache?.second?.handout = data
    }

    @JvmStatic
    fun setCurrentSlice(data: Slice?) {
        boardCache?.second?.currentSlice = data
    }

    private fun setCurrentTimeMillis(value: Long) {
        boardCache?.second?.currentTimeMillis = value
    }

    @JvmStatic
    fun setSeqHistory(value: Long) {
        boardCache?.second?.seqHistory = value
    }

    data class BoardBean(
        var handoutCount: Int = 0,
        var handout: Handout? = null,
        var currentSlice: Slice? = null,
        val drawList: MutableList<DrawObject> = arrayListOf(),
        var currentTimeMillis: Long = 0,
        var seqHistory: Long = 0
    )

    private fun loadBoard() {
        EnterClassSupplierUtils.getCachedRoom()?.let {
            loadFromJson(it)
        }
    }

    @JvmStatic
    fun syncCurrentTime(currentTime: Long) {
        // Loads first so the write below has a snapshot to land in; if no room is cached the write
        // is dropped.
        if (boardCache == null) {
            loadBoard()
        }
        setCurrentTimeMillis(currentTime)
    }

    fun loadFromJson(liveClassObject: JSONObject) {
        val buildKey: String = EnterClassSupplierUtils.buildKeyFromJson(liveClassObject)
        // Same room key keeps the existing snapshot, including values set since, instead of
        // re-parsing.
        if (buildKey == boardCache?.first) {
            return
        }
        val bean = BoardBean()
        bean.handoutCount = SJ.getInt(liveClassObject, "handout_count")
        liveClassObject.optJSONObject("board")?.let { json->
            json.optJSONObject("handout")?.let {
                bean.handout = Handout(it)
            }
            json.optJSONArray("draw_list")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let {
                        val draw = DrawObject(it)
                        bean.drawList.add(draw)
                    }
                }
            }
            json.optJSONObject("current_slice")?.let {
                bean.currentSlice = Slice(it)
            }
        }
        boardCache = Pair(buildKey, bean)
    }

}
