/*
 * Parcelable data holder for an audio room: its id, name, cover URL, track list, a limit in
 * seconds, and whether skipping to the next track is allowed.
 */
package com.drarotix.qun.service.model

import android.os.Parcelable
import com.drarotix.qun.model.media.AudioBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioRoomBean(
    var id: String = "",
    var name: String = "",
    var coverUrl: String = "",
    var audioList: ArrayList<AudioBean> = ArrayList(),
    var limitSeconds: Int = 0,
    /**
     * 是否启用下一首
     */
    var enableNext: Boolean = true
) : Parcelable
