package com.drarotix.qun.activity.weibo.widget.recordlayout

import android.content.SharedPreferences
import com.drarotix.qun.activity.model.AudioInfo

/**
 * The voice recorder panel of the editors: RecordLayout (view), RecordPresenterImpl (presenter)
 * and the editor that hosts them (callback).
 */
interface RecordLayoutContract {

    interface IView {
        fun setPresenter(presenter: IPresenter)
        fun resetState()
        fun showRecording()
        fun showStopped()
        fun showPlayReady()
        fun showPlaying()
        fun showFilePlaying()
        fun showFileReady(hourToSecond: String)
        fun setProgress(progress: Int)
        fun setRecordEnabled(enabled: Boolean)
        fun setTime(time: String)
        fun setVisibility(visibility: Boolean)
        fun setVolumeResource(volume: Int)
    }

    interface IPresenter {
        fun setAudioInfo(info: AudioInfo)
        fun onRecordClick()
        fun onFinishClick()
        fun onPlayToggle()
        fun onPlayClick()
        fun onPause()
        fun onRequestCancel()
        fun setVisible(show: Boolean)
        fun saveToPrefs(editor: SharedPreferences.Editor, keyVoice: String, keyVoiceDuration: String)
        fun restoreFromPrefs(prefs: SharedPreferences, keyVoice: String, keyVoiceDuration: String)
        fun clearRecording()
        fun isShown2(): Boolean
        fun buildAudioInfo(): AudioInfo?
    }

    interface ICallback {
        /** A clip was recorded. */
        fun onComplete(audioInfo: AudioInfo)

        /** The number of recorded clips: 1 after a recording, 0 once it is dropped. */
        fun onStateChange(count: Int)

        /** Recording started (true) or paused/stopped (false). */
        fun onRecordingChanged(recording: Boolean) {}

        /** The panel asks to be shown or hidden. */
        fun setRecordVisible(visible: Boolean) {}
    }
}
