/*
 * Caches playback data for the current room under its room key: stream URLs, the video mode and
 * on-demand video lists. Data comes either from room JSON, deserialized by Xson into a PlayBean,
 * or from setupFromModel with a ready list. The URL and list getters reload from the cached room
 * JSON when nothing usable is stored, then default to empty values.
 */
package com.drarotix.qun.activity.room.supplier

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.DubVideoItem
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

object RoomPlaySupplier {
    // 按房间key缓存的播放信息
    private var playPair: Pair<String, PlayBean>? = null

    @JvmStatic
    fun getPlayBean(): PlayBean? = playPair?.second

    @JvmStatic
    val videoList: ArrayList<LiveVideoItem>
        get() {
            // The reload runs only when no bean is stored or its list is null; otherwise the
            // stored list is returned directly.
            getPlayBean()?.videoList?.let { return it }
            reloadFromCache()
            return getPlayBean()?.videoList ?: arrayListOf()
        }

    @JvmStatic
    val rtmpUrl: String
        get() {
            getPlayBean()?.rtmpUrl?.let { return it }
            reloadFromCache()
            return getPlayBean()?.rtmpUrl ?: ""
        }

    private val httpUrl: String
        get() {
            getPlayBean()?.httpUrl?.let { return it }
            reloadFromCache()
            return getPlayBean()?.httpUrl ?: ""
        }

    @JvmStatic
    val hlsUrl: String
        get() {
            getPlayBean()?.hlsUrl?.let { return it }
            reloadFromCache()
            return getPlayBean()?.hlsUrl ?: ""
        }

    /**
     * Skipping a matching key means reloading the same room keeps the existing bean, including one
     * set by setupFromModel. A null parse result leaves the old pair untouched.
     */
    fun loadFromJson(liveClassObject: JSONObject) {
        val key = EnterClassSupplierUtils.buildKeyFromJson(liveClassObject)
        // 如果已有相同过的就不重复解析了
        if (key != playPair?.first) {
            val xson = Xson()
            xson.fromJsonClass(liveClassObject.toString(), PlayBean::class.java)?.let {
                playPair = key to it
            }
        }
    }


    /**
     * 设置点播视频列表
     */

    fun setupFromModel(model: EnterClassModel, videoList: ArrayList<LiveVideoItem>) {
        // Forces video mode 1 and empty URLs, so hasPlayContent then depends only on the given
        // list.
        val key = EnterClassSupplierUtils.buildRoomKey(model)
        val playBean = PlayBean(videoList = videoList, videoModel = 1)
        playPair = key to playBean
    }

    data class PlayBean(
        @SerializedName("video_mode")
        val videoModel: Int = 1,
        @SerializedName("rtmp_url")
        val rtmpUrl: String = "",
        @SerializedName("http_url")
        val httpUrl: String = "",
        @SerializedName("hls_url")
        val hlsUrl: String = "",
        @SerializedName("video_list")
        /** 视频列表 */
        val videoList: ArrayList<LiveVideoItem> = arrayListOf(),
        /** 分组列表 */
        @SerializedName("group_video_list")
        val groupList: ArrayList<DubVideoItem>? = null,
    )

    /**
     * Reads through the videoList getter, so an empty cache may trigger a reload from the cached
     * room first.
     */
    fun getTotalDuration(): Long {
        return videoList.sumOf { it.duration }
    }

    val isVideoMode2: Boolean
        get() = playPair?.second?.videoModel == 2

    @JvmStatic
    fun hasVideoList(): Boolean {
        return playPair?.second?.videoList?.isNotEmpty() == true
    }

    val isVideoMode0: Boolean
        get() = playPair?.second?.videoModel == 0

    val isVideoMode1: Boolean
        get() = playPair?.second?.videoModel == 1

    // 存在播放地址或者视频列表才算是可播放的
    fun hasPlayContent(): Boolean {
        return if (playPair == null || playPair?.second == null) {
            // Nothing has been loaded, so there is no play content.
            false
        } else videoList.isNotEmpty() || rtmpUrl.isNotEmpty() || httpUrl.isNotEmpty() || hlsUrl.isNotEmpty()
    }

    /**
     * Does nothing when no room is cached. Otherwise the cached JSON goes through loadFromJson,
     * which ignores it if its key equals the stored one.
     */
    private fun reloadFromCache() {
        EnterClassSupplierUtils.getCachedRoom()?.let {
            loadFromJson(it)
        }
    }

}
