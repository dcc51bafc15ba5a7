/*
 * Holds the current playback scene as one of five integer modes, and lets any Activity that
 * implements IGetLiveData expose its instance through the showModeLiveData extension.
 */
package com.drarotix.qun.activity.room.note.livedata

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 用来提供不同播放场景的数据
 *
 * 模式；20 回听
 * 模式；21 预览数据 与结束讲课页面复用
 * 模式；10 讲课 尚未点击按钮返回上一级
 * 模式；11 讲课 已点击按钮 返回上一级
 * 模式：9 录播
 */
class ShowModeLiveData : MutableLiveData<@ShowModeLiveData.Mode Int>() {

    /**
     * Starts in mode 21, so observers see a value before any setMode call.
     */
    init {
        value = MODE_TWENTY_ONE
    }

    val isModeTwenty: Boolean
        get() = value == MODE_TWENTY

    val isModeTwentyOne: Boolean
        get() = value == MODE_TWENTY_ONE

    val isModeTenOrEleven: Boolean
        get() = value == MODE_TEN || value == MODE_ELEVEN

    val isModeNine: Boolean
        get() = value == MODE_NINE

    fun setMode(@Mode mode: Int) {
        value = mode
    }

    interface IGetLiveData {
        fun getShowModeLiveData(): ShowModeLiveData?
    }

    /**
     * Source retention only, so nothing checks the value at run time and setMode accepts any Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
    annotation class Mode

    companion object {
        const val MODE_NINE = 9
        const val MODE_TEN = 10
        const val MODE_ELEVEN = 11
        const val MODE_TWENTY = 20
        const val MODE_TWENTY_ONE = 21
    }
}

/**
 * Null when the Activity does not implement IGetLiveData.
 */
val Activity.showModeLiveData: ShowModeLiveData?
    get() = if (this is ShowModeLiveData.IGetLiveData) getShowModeLiveData() else null
