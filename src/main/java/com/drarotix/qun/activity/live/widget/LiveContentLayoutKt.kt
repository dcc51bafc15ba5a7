/*
 * Sets the content layout for a live session: non-video sessions show it with its bar and no close
 * button, audio-live sessions hide it, unstarted multi-video sessions hide it and its bar, and
 * multi-video teachers lose only the bar.
 */
@file:JvmName("LiveContentLayoutKt")

package com.drarotix.qun.activity.live.widget

import android.view.View
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isNotStart

/**
 * Only the first matching branch runs, so a multi-video teacher whose session has not started
 * takes the not-started branch.
 */
fun LiveContentLayout.updateLayout(isVideo: Boolean, liveModel: EnterClassModel) {
    if (!isVideo) {
        setCloseButtonVisibility(false)
        setVisibility(View.VISIBLE)
        setBarVisibility(true)
    } else if (liveModel.isAudioLive()) {
        setVisibility(View.GONE)
    } else if (liveModel.isMultiVideo() && liveModel.isNotStart) {
        setVisibility(View.GONE)
        setBarVisibility(false)
    } else if (liveModel.isMultiVideo() && liveModel.isTeacher) {
        setBarVisibility(false)
    }
}
