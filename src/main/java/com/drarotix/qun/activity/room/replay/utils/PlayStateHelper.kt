/*
 * Remembers whether media was playing when the activity paused, so that playback can be started
 * again on resume. The flag is kept across recreation in the saved-instance Bundle under the key
 * "playing". The host must forward onCreate, onActivityPause, onActivityResume and
 * onSaveInstanceState. After a resume starts playback, TooFastUtil opens a window, and a pause
 * inside that window is treated specially.
 */
package com.drarotix.qun.activity.room.replay.utils

import android.os.Bundle
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController

class PlayStateHelper(private val getController: IGetMediaController) {
    private var isPlayState = false
    private val tooFastUtil = TooFastUtil()

    private fun jumpPauseMedia() {
        getController.getPlayController()?.let {
            isPlayState = it.isPlaying
            log("jumpPauseMedia isPlayState=$isPlayState")
            it.pause()
        }
    }

    fun onActivityPause() {
        log("onActivityPause isPlayState=$isPlayState ")
        // A pause inside the window leaves the media running and forces the flag to true, so the
        // next resume calls start again.
        if (tooFastUtil.isTooFast) {
            log("onActivityPause tooFast")
            isPlayState = true
        } else {
            tooFastUtil.reset()
            jumpPauseMedia()
        }
    }

    fun onActivityResume() {
        log("onActivityResume isPlayState=$isPlayState")
        if (isPlayState) {
            isPlayState = false
            // Opens the window that onActivityPause checks through isTooFast.
            tooFastUtil.delayNext(1000)
            getController.getPlayController()?.start()
        }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isPlayState = savedInstanceState.getBoolean("playing")
            log("onCreate isPlayState=$isPlayState ")
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("playing", isPlayState)
        log("onSaveInstanceState isPlayState=$isPlayState ")
    }

    companion object {
        private fun log(str: String) {
            ControlExManager.log("  PLayStateHelper:: $str")
        }
    }
}
