/*
 * Parcelable arguments that MajorDeviceFragment.newInstance stores under "argument", and that
 * onCreate and MajorDeviceModel's secondary constructor read back.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.os.Parcelable
import com.drarotix.qun.activity.live.model.NeteaseIm
import com.drarotix.qun.activity.live.model.RoomBean
import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutParams
import kotlinx.parcelize.Parcelize

@Parcelize
data class MajorDeviceParams(
    val dataId: Int,
    val info: HandoutParams,
    val neteaseIm: NeteaseIm?,
    val pushUrl: String?,
    val interactRoom: RoomBean,
) : Parcelable
