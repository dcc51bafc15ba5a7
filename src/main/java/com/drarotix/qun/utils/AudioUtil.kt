package com.drarotix.qun.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.protocol.SpeechManager
import com.drarotix.qun.protocol.VoicePlayManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

class AudioUtil {
    companion object {
        /**
         * Held weakly so a finished recording session is not kept alive by this static field.
         */
        private var recordManagerRef: WeakReference<SpeechManager>? = null

        private fun findSpeechManager(activity: BaseActivity): SpeechManager? {
            val sm: SpeechManager? = activity.window.decorView.getTag(R.id.record_manager) as? SpeechManager
            return sm
        }

        private fun currentSpeechManager(): SpeechManager? {
            return recordManagerRef?.get()
        }

        @JvmStatic
        fun bindSpeechManager(activity: Activity, sm: SpeechManager?) {
            // Passing null clears both the weak reference and the window tag.
            recordManagerRef = sm?.let { WeakReference(it) }
            activity.window.decorView.setTag(R.id.record_manager, sm)
        }

        @JvmStatic
        val voicePlayPosition: Long
            get() = VoicePlayManager.getCurrentPosition().toLong()

        @JvmStatic
        val voicePlayDuration: Long
            get() = VoicePlayManager.getDuration().toLong()

        @JvmStatic
        val speechDuration: Long
            get() {
                val duration = SpeechManager.getDuration()
                return if (duration > 0) {
                    duration
                } else 0L
            }

        @JvmStatic
        val isVoicePlaying: Boolean
            get() = VoicePlayManager.isPlaying()

        @JvmStatic
        val isRecording: Boolean
            get() {
                // With no bound manager, nothing is reported as recording.
                val sm = currentSpeechManager() ?: return false
                return sm.isRecording
            }

        @JvmStatic
        val isSpeechActive: Boolean
            get() {
                // Reports the bound manager's paused state; false when none is bound.
                val sm = currentSpeechManager() ?: return false
                return sm.isPaused
            }

        @JvmStatic
        fun releaseSpeechFor(activity: BaseActivity) {
            val sm: SpeechManager? = findSpeechManager(activity)
            sm?.let {
                if (it.isRecording) {
                    it.cancel()
                }
                // Unbinds and releases the wake lock only when this activity's manager is the one
                // currently bound, so another activity's session is left alone.
                if (currentSpeechManager() == it) {
                    bindSpeechManager(activity, null)
                    WakeLockUtil.releaseWakeLock()
                }
            }

            // Playback is stopped only if this activity started it, as tracked by mIsVoicePlaying.
            if (isVoicePlaying
                && activity.mIsVoicePlaying
            ) {
                activity.mIsVoicePlaying = false
                AudioUtil.stopAllPlayback()
            }
        }

        fun playVoiceUrl(context: Context, url: String) {
            VoicePlayManager.playVoice(context, "", url)
        }

        @JvmStatic
        fun stopVoicePlayback() {
            VoicePlayManager.pausePlayback()
        }

        @JvmStatic
        fun releaseVoicePlayback() {
            VoicePlayManager.resumePlayback()
        }

        @JvmStatic
        fun playVoice(context: Context, id: String) {
            VoicePlayManager.playVoice(context, id, "")
            val activity = BaseActivityUtils.unwrapActivity(context)
            if (activity != null && activity is BaseActivity) {
                // Marks the hosting activity so releaseSpeechFor can stop this playback later.
                activity.mIsVoicePlaying = true
            }
        }

        @JvmStatic
        fun stopAllPlayback() {
            VoicePlayManager.stop2()
            releaseSpeech()
        }

        @JvmStatic
        fun resumeSpeech(): Boolean {
            val sm: SpeechManager? = currentSpeechManager()
            sm?.let {
                // Returns true when the manager ends up paused, or when no manager is bound.
                if (!it.isPaused) {
                    it.pause()
                }
                return it.isPaused
            }
            return true
        }

        @JvmStatic
        fun releaseSpeech() {
            if (isRecording) {
                val sm: SpeechManager? = currentSpeechManager()
                sm?.stopRecording()
            }
            // Cleared even when nothing was recording, so later queries report no manager.
            recordManagerRef = null
            WakeLockUtil.releaseWakeLock()
        }

        @JvmStatic
        fun pauseSpeech(): Boolean {
            val sm: SpeechManager? = currentSpeechManager()
            sm?.let {
                // Returns true when the manager ends up not paused; false when none is bound.
                if (it.isPaused) {
                    it.resume()
                }
                return !it.isPaused
            }
            return false
        }

        @JvmStatic
        fun startRecording(activity: Activity, handler: Handler?, RecordType: Int, maxTime: Long): String? {
            if (!MicUtils.canUseMic(activity)) {
                return null
            }
            var id = UUID.randomUUID().toString()
            // The name is a random UUID plus ".g71", so recordings never collide; the full path is
            // returned whether or not recording actually started.
            id += ".g71"
            val root = File(Constants.RECORD_DIR)
            if (root.exists() == false) {
                root.mkdirs()
            }
            val fullId = root.absolutePath + "/$id"

            val sm = SpeechManager(activity, RecordType, maxTime, handler)
            // Recording starts only from the idle state, yet the manager is bound and the wake
            // lock taken either way.
            if (sm!!.isIdle) {
                sm.startRecording(activity, fullId)
            }
            bindSpeechManager(activity, sm)
            WakeLockUtil.acquire()
            return fullId
        }

        @JvmStatic
        fun setSpeechPaused(stop: Boolean) {
            // True stops and keeps the recording with the wake lock held; false cancels it and
            // releases the lock.
            if (stop) {
                val sm: SpeechManager? = currentSpeechManager()
                sm?.stopRecording()
            } else {
                val sm: SpeechManager? = currentSpeechManager()
                sm?.cancel()
                WakeLockUtil.releaseWakeLock()
            }
        }
    }
}
