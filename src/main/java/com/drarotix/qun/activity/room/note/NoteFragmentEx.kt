/*
 * Extension helpers that let a fragment use its host activity: the chat interaction listener, the
 * live position provider, the practice card display and the live model. The helpers give null,
 * false or the unchanged input when the fragment is not attached or the host does not support the
 * feature, so callers must handle that result.
 */
package com.drarotix.qun.activity.room.note

import android.app.Activity
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.live.showPractiseCardsInChat
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition

/**
 * Returns null when the fragment is detached or when the host does not implement the listener.
 */
fun BaseFragment.featureOrNull(): OnChatFragmentInteractionListener? {
    activity?.let {
        return it as? OnChatFragmentInteractionListener
    }
    return null
}

fun BaseFragment.markRead(data: ChatExamData) {
    activity?.let {
        // The flag is set before the cards are shown, so calling again with the same data shows
        // nothing. When the fragment is detached, nothing happens and the flag is not set.
        if (!data.hasRead) {
            data.hasRead = true
            it.showPractiseCardsInChat(data)
        }
    }
}

/**
 * Live position of the host activity, or null if it doesn't provide one.
 */
fun Fragment.getLivePosition(): ILivePosition? {
    activity?.let {
        return if (it is IGetLivePosition) {
            it.getLivePositionProvider()
        } else {
            null
        }
    }
    return null
}

fun Activity.getLivePosition(): ILivePosition? {
    return if (this is IGetLivePosition) {
        this.getLivePositionProvider()
    } else
        null
}

/**
 * Maps the time through the host's live position; returns it unchanged if there is none.
 */
fun Fragment.adjustLiveTime(time: Long): Long {
    // With no provider, 5000 comes back as 5000.
    val livePosition = getLivePosition()
    return if (livePosition == null) {
        time
    } else {
        livePosition.toLivePosition(time)
    }
}

fun BaseFragment.isReplayOrAiCourse():Boolean{
    // Returns false when there is no live model.
    return getLiveModel()?.let { it.isReplayOrRecordCourse() || it.isAiCourse() } ?: false
}
