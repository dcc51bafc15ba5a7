/*
 * Drives a voice-clip widget: it takes record, finish, play and cancel actions from its view,
 * calls AudioUtil and VoicePlayManager to record or play, and keeps the clip's path, length and a
 * ready flag. Each state change goes through setState, which stores an integer state and lets
 * updateView pick the matching view call and tell the callback whether recording is running. A
 * volume thread fed with recordHandler runs during playback and is quit whenever playback pauses
 * or stops. Finished clips of at least 1000 ms reach the host through callback.onComplete, and
 * shorter ones are deleted. The clip's path and length can be written to and read back from
 * SharedPreferences.
 */
package com.drarotix.qun.activity.weibo.widget.recordlayout

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AudioUtil
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.File

class RecordPresenterImpl(
    private val activity: BaseActivity,
    private val view: RecordLayoutContract.IView,
    private val callback: RecordLayoutContract.ICallback
) : RecordLayoutContract.IPresenter {

    /**
     * Set only by setAudioInfo; onPlayClick streams its audioId when filetype is "g71", and
     * buildAudioInfo does not read it.
     */
    private var audioInfo: AudioInfo? = null
    /**
     * Clip length in milliseconds, tested against 1000 by finishRecording and
     * checkExistingRecording.
     */
    private var duration: Long = 0
    private var lastPosition: Long = 0
    /**
     * Only setState writes this, so the view and callback are redrawn on every change.
     */
    private var state: Int = 0
    /**
     * True once a clip exists that can be saved, built or replayed; saveToPrefs and buildAudioInfo
     * do nothing while it is false.
     */
    private var audioReady: Boolean = false
    /**
     * At most one thread is kept: startVolumeThread does nothing while this is set, and
     * stopVolumeThread quits it and sets it back to null.
     */
    private var volumeThread: PlayVolumeThread? = null
    /**
     * Local path or URL of the clip; an empty string means there is no clip.
     */
    private var filePath: String = ""
    /**
     * recordHandler goes to AudioUtil.startRecording and to each PlayVolumeThread; completeHandler
     * is set on VoicePlayManager by the play actions.
     */
    private val recordHandler = RecordHandler(this)
    private val completeHandler = CompleteHandler(this)

    init {
        view.setPresenter(this)
    }

    /**
     * Sets the length without redrawing; the new value appears at the next updateView in
     * STATE_PAUSED.
     */
    fun setDuration(ms: Long) { duration = ms }

    fun setState(newState: Int) {
        state = newState
        updateView()
    }

    override fun setAudioInfo(info: AudioInfo) {
        audioInfo = info
        // An audioId alone marks the clip ready. A local path is chosen over a URL, and either one
        // marks it ready. Example: local empty, url set, audioId empty gives filePath = url and
        // state STATE_PAUSED.
        audioReady = info.audioId.isNotEmpty()
        if (info.local.isNotEmpty()) {
            filePath = info.local
            duration = info.duration
            audioReady = true
        } else if (info.url.isNotEmpty()) {
            filePath = info.url
            duration = info.duration
            audioReady = true
        }
        if (audioReady) {
            // Assigned before setState because setState redraws with the duration held at that
            // moment.
            duration = info.duration
            setState(STATE_PAUSED)
        }
    }

    /**
     * With no recording running, it records into the path AudioUtil returns and moves to state 1;
     * a null path leaves state unchanged. During recording, active speech is paused (state 3),
     * otherwise stopPlayback resumes speech and sets state 2.
     */
    override fun onRecordClick() {
        if (!AudioUtil.isRecording) {
            val result = AudioUtil.startRecording(activity, recordHandler, 2, 0)
            if (result != null) {
                filePath = result
                setState(1)
            }
        } else {
            if (AudioUtil.isSpeechActive) {
                AudioUtil.pauseSpeech()
                setState(3)
            } else {
                stopPlayback()
            }
        }
        // Whichever branch ran, the clip is no longer ready and progress goes back to 0.
        audioReady = false
        view.setProgress(0)
    }

    /**
     * startRecording stops playback or pauses the recorder and copies speechDuration into
     * duration, which finishRecording then checks; finishRecording may clear audioReady again.
     */
    override fun onFinishClick() {
        startRecording()
        audioReady = true
        setState(STATE_PAUSED)
        stopVolumeThread()
        view.setVisibility(false)
        callback.setRecordVisible(false)
        finishRecording()
    }

    /**
     * Cycles through 11, 12 and 13: a playing voice is stopped to 12, state 12 is released to 13,
     * anything else plays filePath as 11. The when block then starts or stops the volume thread,
     * and only state 11 resets the shown time.
     */
    override fun onPlayToggle() {
        VoicePlayManager.setHandler(completeHandler)
        if (AudioUtil.isVoicePlaying) {
            AudioUtil.stopVoicePlayback()
            setState(12)
        } else {
            if (state == 12) {
                AudioUtil.releaseVoicePlayback()
                setState(13)
            } else {
                AudioUtil.playVoice(activity, filePath)
                setState(11)
            }
        }
        when (state) {
            11 -> {
                startVolumeThread()
                val timeStr = activity.getString(R.string.audio_time_zero)
                view.setTime(timeStr)
            }
            12 -> stopVolumeThread()
            13 -> startVolumeThread()
        }
    }

    /**
     * While playing, it pauses. Otherwise a clip with an audioId and filetype "g71" is played from
     * its audioId, else the local filePath. With neither, state and thread stay as they were.
     */
    override fun onPlayClick() {
        if (AudioUtil.isVoicePlaying) {
            // Keeps the playback position in lastPosition; duration stays the clip length, which
            // updateView in STATE_PAUSED formats.
            lastPosition = VoicePlayManager.getCurrentPosition().toLong()
            AudioUtil.stopAllPlayback()
            setState(STATE_PAUSED)
        } else {
            val info = audioInfo
            if (info != null && !info.audioId.isNullOrEmpty() && info.filetype == "g71") {
                AudioUtil.playVoiceUrl(activity, info.audioId)
                setState(5)
            } else if (filePath.isNotEmpty()) {
                AudioUtil.playVoice(activity, filePath)
                setState(5)
            }
        }
        // State 5 is reached only when playback began in this call, so the shown time restarts
        // from zero.
        if (state == 5) {
            val timeStr = DurationUtils.formatHourToSecond(0)
            view.setTime(timeStr)
            startVolumeThread()
        } else if (state == STATE_PAUSED) {
            stopVolumeThread()
        }
        VoicePlayManager.setHandler(completeHandler)
    }

    /**
     * A recording without active speech is stopped through stopPlayback. Otherwise playing audio
     * is stopped unless the background-play setting for the current uid allows it: a ready clip
     * goes to STATE_PAUSED, anything else to 12.
     */
    override fun onPause() {
        if (AudioUtil.isRecording && !AudioUtil.isSpeechActive) {
            stopPlayback()
        } else if (!SettingHelper.isBackgroundVoicePlay(activity, OnlineData.getUid()) && VoicePlayManager.isPlaying()) {
            stopVolumeThread()
            if (audioReady) {
                AudioUtil.stopAllPlayback()
                setState(STATE_PAUSED)
            } else {
                AudioUtil.stopVoicePlayback()
                setState(12)
            }
        }
    }

    override fun onRequestCancel() { showCancelDialog() }

    /**
     * Hiding stops any playback and recomputes whether the record control stays visible.
     */
    override fun setVisible(show: Boolean) {
        view.setVisibility(show)
        if (show) {
            updateView()
        } else {
            checkPlayback()
        }
    }

    /**
     * For an unready clip the editor gets no entries, so values already stored under these keys
     * remain.
     */
    override fun saveToPrefs(editor: SharedPreferences.Editor, keyVoice: String, keyVoiceDuration: String) {
        if (audioReady) {
            editor.putString(keyVoice, filePath)
            editor.putLong(keyVoiceDuration, duration)
        }
    }

    /**
     * Missing keys give an empty path and zero length, so audioReady is false; state and the view
     * are not touched here.
     */
    override fun restoreFromPrefs(prefs: SharedPreferences, keyVoice: String, keyVoiceDuration: String) {
        filePath = prefs.getString(keyVoice, "") ?: ""
        duration = prefs.getLong(keyVoiceDuration, 0)
        audioReady = filePath.isNotEmpty()
    }

    /**
     * Does not change state or the view; callers redraw themselves.
     */
    override fun clearRecording() {
        filePath = ""
        duration = 0
        audioInfo = null
        audioReady = false
    }

    /**
     * The cast throws ClassCastException if the IView implementation is not an Android View.
     */
    override fun isShown2(): Boolean = (view as View).isShown

    /**
     * Builds a local record with an empty url and filetype "g71"; the filename is the last path
     * segment, e.g. "/data/clip1" gives "clip1".
     */
    override fun buildAudioInfo(): AudioInfo? {
        if (filePath.isEmpty()) return null
        if (!audioReady) return null
        return AudioInfo().apply {
            url = ""
            local = filePath
            setDuration(this@RecordPresenterImpl.duration)
            filename = File(filePath).name
            filetype = "g71"
        }
    }

    private fun startRecording() {
        // Three cases: playback is stopped; an active recording is paused and its length kept;
        // with neither, readiness follows whether a path exists.
        if (AudioUtil.isVoicePlaying) {
            AudioUtil.stopAllPlayback()
            setState(STATE_PAUSED)
        } else if (AudioUtil.isRecording || AudioUtil.isSpeechActive) {
            duration = AudioUtil.speechDuration
            AudioUtil.setSpeechPaused(true)
            setState(STATE_PAUSED)
            audioReady = true
        } else {
            audioReady = filePath.isNotEmpty()
        }
    }

    /**
     * State 2 makes updateView reset the view and quit the volume thread again, then the volume
     * image is set to resource 0.
     */
    private fun stopPlayback() {
        stopVolumeThread()
        AudioUtil.resumeSpeech()
        setState(2)
        view.setVolumeResource(0)
    }

    private fun startVolumeThread() {
        if (volumeThread == null) {
            volumeThread = PlayVolumeThread(recordHandler)
            volumeThread!!.start()
        }
    }

    /**
     * States without a branch leave the view as it is, but the callback is still told whether
     * state is 1 or 3.
     */
    fun updateView() {
        when (state) {
            0 -> view.resetState()
            1, 3 -> view.showRecording()
            2 -> resetPlayback()
            5 -> view.showPlaying()
            STATE_PAUSED -> {
                val t = DurationUtils.formatHourToSecond(duration)
                view.showFileReady(t)
            }
            11, 13 -> view.showPlaying()
            12 -> view.showPlayReady()
        }
        callback.onRecordingChanged(state == 1 || state == 3)
    }

    private fun resetPlayback() {
        view.resetState()
        stopVolumeThread()
    }

    /**
     * Does nothing when no thread exists, so callers may call it repeatedly.
     */
    fun stopVolumeThread() {
        volumeThread?.let {
            it.quit()
            volumeThread = null
        }
    }

    private fun finishRecording() {
        // Clips under 1000 ms are discarded: the file is deleted and all clip
        // fields are cleared, so onComplete is never reached with a short clip.
        if (duration < 1000) {
            ToastUtil.show(R.string.XNW_AddQuickLogActivity_49, 1)
            if (AudioUtil.isRecording) {
                AudioUtil.setSpeechPaused(false)
            }
            if (AudioUtil.isVoicePlaying || state == 12) {
                AudioUtil.stopAllPlayback()
            }
            audioReady = false
            // The file is removed before clearRecording empties filePath, after which the path is
            // lost.
            if (T.isNotEmpty(filePath)) {
                File(filePath).delete()
            }
            clearRecording()
            return
        }
        val t = DurationUtils.formatHourToSecond(duration)
        view.showFileReady(t)
        // The state change is reported before onComplete receives the clip that onFinishClick
        // marked ready.
        callback.onStateChange(1)
        callback.onComplete(buildAudioInfo()!!)
    }

    /**
     * Stops playback first, so the visibility check below sees the paused clip's readiness.
     */
    private fun checkPlayback() {
        if (VoicePlayManager.isPlaying()) {
            togglePlayback()
        }
        checkExistingRecording()
    }

    private fun togglePlayback() {
        stopVolumeThread()
        if (audioReady) {
            AudioUtil.stopAllPlayback()
            setState(STATE_PAUSED)
        } else {
            AudioUtil.stopVoicePlayback()
            setState(12)
        }
    }

    /**
     * The record control shows only for an unready clip longer than 1000 ms; e.g. 1500 with
     * audioReady false shows it, while 1000 or any ready clip hides it.
     */
    fun checkExistingRecording() {
        log("checkExistRecording  duration=$duration")
        callback.setRecordVisible(!(duration <= 1000 || audioReady))
    }

    private fun showCancelDialog() {
        // Confirming stops audio, sets state 0, hides the widget, marks the file for deletion on
        // exit, clears the clip and tells the callback; declining redraws a ready clip or resets
        // the view.
        val dialog = MyAlertDialog.Builder(activity)
            .setTitle(R.string.account_cancel)
            .setMessage(R.string.XNW_AddQuickLogActivity_50)
            .setPositiveButton(R.string.XNW_AddAllFriendActivity_4) { dialogInterface, i ->
                if (state == 2) {
                    AudioUtil.setSpeechPaused(false)
                } else if (state == 12) {
                    AudioUtil.stopAllPlayback()
                }
                if (AudioUtil.isRecording) {
                    AudioUtil.setSpeechPaused(false)
                }
                if (AudioUtil.isVoicePlaying || state == 5 || state == 12 || state == 13) {
                    AudioUtil.stopAllPlayback()
                }
                duration = 0
                setState(0)
                dialogInterface?.dismiss()
                view.setVisibility(false)
                view.setRecordEnabled(true)
                audioReady = false
                // filePath is read here before clearRecording empties it.
                if (T.isNotEmpty(filePath)) {
                    File(filePath).deleteOnExit()
                }
                clearRecording()
                callback.setRecordVisible(false)
                callback.onStateChange(0)
                dialogInterface?.dismiss()
            }
            .setNegativeButton(R.string.XNW_AddAllFriendActivity_5) { dialogInterface, i ->
                if (audioReady) {
                    val timeStr = DurationUtils.formatHourToSecond(duration)
                    view.showFileReady(timeStr)
                } else {
                    resetPlayback()
                }
                dialogInterface?.dismiss()
            }
            .setCanceledOnTouchOutside(false)
        // Stop recording or playback while the dialog is shown
        if (T.isNotEmpty(filePath) && state == 0 && !audioReady) {
            view.setVisibility(false)
        } else if (state == 1 || state == 3) {
            stopPlayback()
        } else if (state == 5 || state == 13) {
            // A ready clip pauses to STATE_PAUSED; other playback pauses to 12.
            var st = STATE_PAUSED
            if (audioReady) {
                AudioUtil.stopAllPlayback()
            } else {
                AudioUtil.stopVoicePlayback()
                st = 12
            }
            setState(st)
        }
        dialog.show()
        // Runs after show, so the thread is quit in every branch, including the one that only
        // hides the view.
        stopVolumeThread()
    }

    fun getView(): RecordLayoutContract.IView = view

    /**
     * Playback reached its end: a finished clip is shown ready to play again, a recording being
     * played back returns to its play-ready state.
     */
    fun onPlaybackComplete() {
        setState(if (audioReady) STATE_PAUSED else 12)
    }

    fun getDuration(): Long = duration

    fun getLastPosition(): Long = lastPosition

    fun isAudioReady(): Boolean = audioReady

    companion object {
        /**
         * The only named state; all other states are integer literals.
         */
        private const val STATE_PAUSED = 8

        private fun log(msg: String) { Log.d("RecordPresenter", msg) }
    }
}
