/*
 * Carries start-lesson events to the room's managers. Starting a lesson begins the video side,
 * clears every board fragment, zeroes the controller's dispatchBottom and hides the open-sound
 * control. Preparing only hides the board's wait-start view.
 */
package com.drarotix.qun.activity.room.live.speaker

import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.room.live.speaker.major.BoardFragmentManager
import com.drarotix.qun.activity.room.live.speaker.major.VideoMajorManager

class StartLessonBarMessenger(
    private val videoMajorManager: VideoMajorManager,
    private val boardFragmentManager: BoardFragmentManager,
    private val liveMediaController: LiveMediaController
) : StartLessonBarContract.ICallback {
    override fun onStartLesson() {
        videoMajorManager.startLesson()
        boardFragmentManager.removeAllFragments()
        liveMediaController.dispatchBottom = 0
        liveMediaController.openSoundVisible = false
    }

    override fun onPrepareLesson() {
        boardFragmentManager.hideWaitStart()
    }
}
