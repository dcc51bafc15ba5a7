/*
 * Restores and saves the live-room switcher states for mic, sound, board and video, using a
 * SwitcherCache keyed by OnlineData's current gid and the model's chapterId. initSwitchers loads
 * the cache into the shared SwitcherValues, sets the media controller's buttons, and notifies the
 * listener only about switches that are off. saveSwitcherState writes the current states back.
 * Teachers of audio lives get the mic-aware path; everyone else gets the student path.
 */
package com.drarotix.qun.activity.live.live

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.speaker.major.SwitcherCache
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.engine.online.OnlineData

class LiveInitImpl(
    private val activity: BaseActivity,
    private val model: EnterClassModel
) {

    fun initSwitchers(mLiveMediaController: LiveMediaController, listener: SwitcherContract.ICallBack) {
        // A teacher in a live that is not audio-only also takes the student path.
        if (model.isAudioLive() && model.isTeacher) {
            initTeacherSwitchers(mLiveMediaController, listener)
        } else {
            initStudentSwitchers(mLiveMediaController, listener)
        }
    }

    private fun initTeacherSwitchers(mediaController: LiveMediaController, listener: SwitcherContract.ICallBack) {
        fun initVisibility() {
            // for teacher
            mediaController.cameraTurnVisible = SwitcherValues.isShown
            mediaController.setOpenMic(SwitcherValues.isEnabled)
            mediaController.setOpenSound(SwitcherValues.isLiveOn())
            mediaController.cameraOpenVisible = false
            mediaController.micVisible = true
            mediaController.openBoardVisible = false
            mediaController.openVideoVisible = false
        }

        val cache = SwitcherCache(OnlineData.getCurrentGid(), model.chapterId)
        cache.load(activity)
        // SwitcherValues are filled from the loaded cache before initVisibility runs, because it
        // reads SwitcherValues and not the cache.
        SwitcherValues.setEnabled(cache.micEnabled)
        SwitcherValues.setLiveValue(cache.playbackEnabled)
        initVisibility()
        // The listener is called only for switches that start off; switches that start on need no
        // call.
        if (!SwitcherValues.isLiveOn()) {
            listener.onSoundToggle(false)
        }
        if (!SwitcherValues.isEnabled) {
            listener.setMicEnabled(false)
        }
    }

    private fun initStudentSwitchers(mediaController: LiveMediaController, listener: SwitcherContract.ICallBack) {
        val cache = SwitcherCache(OnlineData.getCurrentGid(), model.chapterId)
        cache.load(activity)
        // Mic state is not restored here; only playback, board and video come from the cache.
        SwitcherValues.setLiveValue(cache.playbackEnabled)
        mediaController.setOpenSound(SwitcherValues.isLiveOn())
        if (!SwitcherValues.isLiveOn()) {
            listener.onSoundToggle(false)
        }
        if (!cache.boardEnabled) {
            listener.onBoardToggle(false)
        }
        if (!cache.videoEnabled) {
            listener.onMoreToggle(false)
        }
    }

    fun saveSwitcherState(mediaController: LiveMediaController) {
        val cache = SwitcherCache(OnlineData.getCurrentGid(), model.chapterId)
        // Mic, camera and front-camera flags are written as false whatever their current state;
        // only playback, board and video keep live values.
        cache.micEnabled = false
        cache.cameraEnabled = false
        cache.frontEnabled = false
        cache.playbackEnabled = SwitcherValues.isLiveOn()
        cache.boardEnabled = mediaController.isBoardOn
        cache.videoEnabled = mediaController.isVideoOn
        cache.save(activity)
    }

}
