/*
 * Holds a live model plus the video view's flags and turns them into a View visibility. Audio live
 * always maps to INVISIBLE. Otherwise VISIBLE needs both the requested open and the user's choice;
 * for example, open true with isUserOpen false gives GONE.
 */
package com.drarotix.qun.activity.room.live.play

import android.view.View

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod

/**
 * 包含信息 直播模式(录播、直播)  AI  音频  是否显示视频
 */
data class PlayViewData(
        val model: EnterClassModel, // 获取基本直播信息
        var isTopState: Boolean = false, // 是否显示在顶部
        var isUserOpen: Boolean = true, // 用户是否打开视频
        var isNormalVideo: Boolean = true,
) {
    fun visibility(openVideo: Boolean): Int {
        return when {
            isAudioLive -> View.INVISIBLE
            openVideo && isUserOpen -> View.VISIBLE
            else -> View.GONE
        }
    }

    val isAudioLive: Boolean get() = LearnMethod.isAudioLive(model)
    val isVideoOnly: Boolean get() = LearnMethod.isVideoOnly(model)
}
