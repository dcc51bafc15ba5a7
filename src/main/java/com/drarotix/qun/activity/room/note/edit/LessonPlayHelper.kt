/*
 * Pauses and later resumes the host activity's media controller around a fragment's work,
 * remembering whether it was playing so resume restarts only playback that pause stopped. The
 * controller is looked up on every call through IGetMediaController, and an activity without it
 * makes both calls do nothing.
 */
package com.drarotix.qun.activity.room.note.edit

import android.app.Activity
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController

class LessonPlayHelper(private val fragment: Fragment) {

    private var wasPlaying: Boolean = false

    /**
     * Without an earlier pausePlayback call, wasPlaying is still false and nothing starts.
     */
    fun resumePlayback() {
        if (wasPlaying) {
            findMediaController(fragment.requireActivity())?.start()
        }
    }

    fun pausePlayback() {
        val activity = fragment.requireActivity()
        // The state is recorded before pausing; a missing controller counts as not playing.
        wasPlaying = findMediaController(activity)?.isPlaying == true
        findMediaController(activity)?.pause()
    }

    private fun findMediaController(activity: Activity): IMediaController? {
        return (activity as? IGetMediaController)?.getPlayController()
    }
}
