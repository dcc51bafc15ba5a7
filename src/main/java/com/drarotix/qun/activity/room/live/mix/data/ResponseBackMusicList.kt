/*
 * Gson-mapped server response carrying the background music list under music_list as MusicBean
 * items plus an optional total count.
 */
package com.drarotix.qun.activity.room.live.mix.data

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

data class ResponseBackMusicList(
    @SerializedName("music_list")
    val list: List<MusicBean>,
    @SerializedName("total")
    val total: Int?
) : ApiResponse()
