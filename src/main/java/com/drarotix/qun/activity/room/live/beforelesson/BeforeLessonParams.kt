/*
 * A Parcelable carrier for the fields BeforeLessonModel's secondary constructor reads. It also
 * holds isEnableStart and a status LiveData that defaults to LiveStatusSupplier.statusLiveData,
 * and that constructor ignores both extra fields.
 */
package com.drarotix.qun.activity.room.live.beforelesson

import android.os.Parcelable
import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import kotlinx.parcelize.Parcelize

@Parcelize
data class BeforeLessonParams(
    val dataId: Int,
    val bean: EnterClassModel,
    var isCurrentHandout: Boolean,
    val handoutCount: Int = 0,
    val isEnableStart : Boolean = false,
    val status: LiveStatusLiveData = LiveStatusSupplier.statusLiveData,
) : Parcelable
