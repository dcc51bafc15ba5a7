/*
 * Runs a modal voice-message dialog in which one round button starts a recording through AudioUtil
 * and later switches it, a play button replays the recorded file, and a send button hands an
 * AudioInfo to the registered callback. The integer state field records the last action, and each
 * handler's when block redraws the buttons and labels from it. AudioHandler, on the main looper,
 * receives timer ticks (what 1, every 500 ms), animation ticks (what 2) posted by
 * AudioVolumeThread and recorder volume levels (what 3). playbackHandler receives
 * playback-complete messages once playAudio registers it with VoicePlayManager. Closing the dialog
 * runs onPause, which ends a running recording and shows the play-ready UI.
 */
package com.drarotix.qun.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.databinding.MsgAudioDialogBinding
import com.drarotix.qun.iface.RecordContract
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AudioUtil
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import java.io.File
import java.lang.ref.WeakReference

class RecordDialog(context: Context) :
    Dialog(context, R.style.dialog_alpha),
    RecordContract.IFunction {

    private val binding: MsgAudioDialogBinding
    /**
     * Last action code (see the companion constants; 0, 1 and 5 are used as plain literals). The
     * when blocks in btnFileRec and playAudio choose the UI from it.
     */
    private var state = 0
    private var recordDuration: Long = 0
    /**
     * Set true by finishRecording and checkRecordingState, and set false by the record button and
     * by onPause. While it is true, playback progress is not drawn on the round button, and a
     * playback-complete message is handled as a full stop.
     */
    private var isRecording = false
    private val playbackHandler: Handler
    /**
     * At most one animation thread exists. The field is null when none runs, and both
     * stopVolumeThread and the thread's own stopThread clear it.
     */
    private var volumeThread: AudioVolumeThread? = null
    /**
     * Animation frame index in the range 0..2. It lives on the dialog rather than the thread, so a
     * restarted animation continues from the last frame.
     */
    private var volumeIndex = 0
    private val handler = AudioHandler(this)
    /**
     * Highest playback position drawn so far; showVolumeAndDuration only rewrites the time text
     * when a position exceeds it.
     */
    private var displayedDuration: Long = 0
    private var callback: RecordContract.ICallback? = null

    /**
     * Path returned by AudioUtil.startRecording. It is emptied again once the recording is
     * delivered or discarded.
     */
    private var filePath: String = ""

    init {
        binding = MsgAudioDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // Lambda resolves to the private dismiss(DialogInterface) overload below, not to
        // Dialog.dismiss().
        setOnDismissListener { dismiss(it) }
        binding.rootAlias.setBackgroundResource(R.drawable.bg_recording)
        binding.btnDialogClose.visibility = View.GONE
        with(binding.tvAudioTime) {
            setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
            setBackgroundResource(0)
        }
        binding.tvAudioState.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
        with(binding.btnAudioPlay) {
            setBackgroundResource(R.drawable.audio_play_start_large)
            setOnClickListener { playAudio(it) }
            visibility = View.GONE
        }
        binding.cpbAudioRecordPlay.setOnClickListener { btnFileRec(it) }
        with(binding.btnSendAudio) {
            setBackgroundResource(R.drawable.audio_record_finish)
            setOnClickListener { finish(it) }
            visibility = View.GONE
        }
        // Looper.myLooper()!! throws when the dialog is built on a thread without a Looper.
        playbackHandler = Handler(Looper.myLooper()!!) { msg -> handleComplete(msg) }
    }

    private fun refreshDisplay(level: Int, duration: Long) {
        showVolumeAndDuration(level, duration)
    }

    /**
     * Shown once recording has stopped: playback and send become available and the animation
     * thread ends.
     */
    private fun showPlayReady() {
        binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_playing_normal)
        binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_45)
        binding.tvAudioTime.setBackgroundResource(0)
        binding.btnAudioPlay.visibility = View.VISIBLE
        binding.btnSendAudio.visibility = View.VISIBLE
        stopVolumeThread()
    }

    private fun stopVolumeThread() {
        volumeThread?.stopThread()
        volumeThread = null
    }

    /**
     * The null check keeps a second thread from being started while one is running.
     */
    private fun startVolumeThread() {
        if (volumeThread == null) {
            volumeThread = AudioVolumeThread()
            volumeThread!!.start()
        }
    }

    /**
     * Runs checkRecordingState first so recordDuration holds the final speech length before the
     * one-second check. It then clears the mode, the animation and the UI, and either discards the
     * take or delivers it.
     */
    private fun finishRecording() {
        stopTimer()
        checkRecordingState()
        isRecording = true
        state = 0
        stopVolumeThread()
        resetUi()

        // recordings shorter than one second are discarded
        if (recordDuration < 1000L) {
            ToastUtil.showToastById(R.string.XNW_AddQuickLogActivity_49)
            val u = AudioUtil
            if (u.isRecording) {
                u.setSpeechPaused(false)
            }
            if (u.isVoicePlaying || state == STATE_PLAY_PAUSED) {
                u.stopAllPlayback()
            }
            binding.cpbAudioRecordPlay.isEnabled = true
            isRecording = false
            // The file is deleted only when a path was recorded, so an empty path never reaches
            // File.
            if (ValueUtil.isNotEmpty(filePath)) {
                val file = File(filePath)
                file.delete()
            }
            filePath = ""
        } else {
            resetUi()
            val audioInfo = AudioInfo().apply {
                duration = recordDuration
                // Name is the current time as 14 digits from year to second; url stays empty
                // because only the local file exists.
                filename = TimeUtil.formatMillisWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss")
                url = ""
                local = filePath
                filetype = "g71"
            }
            callback?.onComplete(audioInfo)
            AudioUtil.releaseSpeech()
            filePath = ""
            recordDuration = 0L
            // dismiss() fires the dismiss listener, so onPause still runs after delivery.
            dismiss()
        }
    }

    /**
     * Handles only messages whose data carries Complete=true. Returning false lets Handler's own
     * handleMessage run as well.
     */
    private fun handleComplete(msg: Message): Boolean {
        if (msg.data.getBoolean("Complete", false)) {
            stopVolumeThread()
            binding.tvAudioTime.setBackgroundResource(0)
            // isRecording is true when finishRecording or checkRecordingState ran since the last
            // record-button action.
            if (isRecording) {
                AudioUtil.stopAllPlayback()
                state = STATE_COMPLETE
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_file_play_start)
                binding.cpbAudioRecordPlay.setProgress(0)
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_43)
            } else {
                VoicePlayManager.stop2()
                state = STATE_COMPLETED
                binding.btnAudioPlay.setBackgroundResource(R.drawable.audio_play_start_large)
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_record_start)
                binding.cpbAudioRecordPlay.isEnabled = true
                binding.cpbAudioRecordPlay.setProgress(0)
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_45)
            }
        }
        return false
    }

    private class AudioHandler(activity: RecordDialog) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            // The weak reference lets a pending message run after the dialog is gone without
            // keeping it alive; it is then dropped.
            val dialog = activityRef.get() ?: return
            when (msg.what) {
                // volume level reported by the recorder
                3 -> {
                    val level = msg.obj as Double
                    dialog.refreshVolume(level)
                }
                // tick of the volume animation thread
                2 -> {
                    val index = msg.arg1
                    // arg1 comes from AudioVolumeThread, which only posts 0, 1 or 2, so the index
                    // stays inside VOLUME_ICONS.
                    val iconRes = VOLUME_ICONS[index]
                    val duration = AudioUtil.voicePlayPosition
                    if (duration > 0) {
                        dialog.refreshDisplay(iconRes, duration)
                    }
                }
                // recording timer tick
                1 -> {
                    dialog.tickDuration()
                    // The tick reschedules itself until stopTimer removes every message from this
                    // handler.
                    sendEmptyMessageDelayed(1, 500L)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Posts the next animation frame to handler every 350 ms, so the three icons cycle once every
     * 1050 ms.
     */
    private inner class AudioVolumeThread : Thread() {
        private var running = true
        private val messageWhat = 2

        fun stopThread() {
            running = false
            val thread = volumeThread
            volumeThread = null
            // SystemClock.sleep ignores interrupts, so the loop exits only after its current 350
            // ms sleep, when running is next read.
            thread?.interrupt()
        }

        override fun run() {
            while (running) {
                val msg = Message.obtain(handler)
                msg.arg1 = volumeIndex
                msg.what = messageWhat
                msg.sendToTarget()
                volumeIndex++
                volumeIndex = if (volumeIndex > 2) 0 else volumeIndex
                SystemClock.sleep(350L)
            }
        }
    }

    private fun dismiss(`object`: DialogInterface) {
        // Closing pauses a running playback or recording, which also ends the volume thread and
        // the timer; reopening the dialog resumes from there.
        if (AudioUtil.isVoicePlaying) {
            playAudio(binding.btnAudioPlay)
        }
        onPause()
        `object`.dismiss()
    }

    /**
     * With a recording active, pauseSpeech (speech active) or resumeSpeech is called and state
     * becomes 3 or 2. Otherwise a new recording starts and state becomes 1.
     */
    private fun btnFileRec(`object`: View) {
        val u = AudioUtil
        if (u.isRecording) {
            if (u.isSpeechActive) {
                u.pauseSpeech()
                state = STATE_RECORD_RESUMED
            } else {
                u.resumeSpeech()
                state = STATE_COMPLETED
            }
        } else {
            // The !! throws when the dialog's context does not unwrap to an Activity.
            val activity = BaseActivityUtils.unwrapActivity(context)!!
            val path = u.startRecording(
                activity,
                handler,
                2,
                0L
            )
            // A null path leaves state unchanged, so the when below redraws the previous mode.
            if (path != null) {
                filePath = path
                state = 1
            }
        }
        isRecording = false
        binding.cpbAudioRecordPlay.setProgress(0)
        when (state) {
            1 -> {
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_record_pause)
                binding.btnAudioPlay.visibility = View.GONE
                binding.btnSendAudio.visibility = View.GONE
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_46)
                startTimer()
            }
            2 -> {
                showPlayReady()
                binding.tvAudioTime.setBackgroundResource(0)
                stopTimer()
            }
            STATE_RECORD_RESUMED -> {
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_record_pause)
                binding.cpbAudioRecordPlay.setProgress(0)
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_46)
                binding.btnAudioPlay.visibility = View.GONE
                binding.btnSendAudio.visibility = View.GONE
                startTimer()
            }
            else -> { }
        }
    }

    /**
     * A three-way toggle on the play button: stop while playing (6), call releaseVoicePlayback
     * after a stop (7), otherwise start playing filePath (5).
     */
    private fun playAudio(`object`: View) {
        val handler = playbackHandler
        // Registering playbackHandler here routes playback-complete messages to handleComplete.
        VoicePlayManager.setHandler(handler)
        val u = AudioUtil
        val next = if (u.isVoicePlaying) {
            u.stopVoicePlayback()
            STATE_PLAY_PAUSED
        } else if (state == STATE_PLAY_PAUSED) {
            u.releaseVoicePlayback()
            STATE_RESUMED
        } else {
            val ctx = context
            u.playVoice(ctx, filePath)
            5
        }
        state = next

        when (state) {
            5 -> {
                binding.tvAudioTime.setText(R.string.audio_time_zero)
                startVolumeThread()
                binding.btnAudioPlay.setBackgroundResource(R.drawable.audio_play_pause_large)
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_playing_normal)
                binding.cpbAudioRecordPlay.isEnabled = false
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_48)
                binding.btnAudioPlay.visibility = View.VISIBLE
            }
            STATE_PLAY_PAUSED -> {
                stopVolumeThread()
                binding.btnAudioPlay.setBackgroundResource(R.drawable.audio_play_start_large)
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_record_start)
                binding.cpbAudioRecordPlay.isEnabled = true
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_47)
                binding.tvAudioTime.setBackgroundResource(0)
            }
            STATE_RESUMED -> {
                startVolumeThread()
                binding.btnAudioPlay.setBackgroundResource(R.drawable.audio_play_pause_large)
                binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_playing_normal)
                binding.cpbAudioRecordPlay.isEnabled = false
                binding.tvAudioState.setText(R.string.XNW_AddQuickLogActivity_48)
                binding.btnAudioPlay.visibility = View.VISIBLE
            }
            else -> { }
        }
    }

    private fun finish(`object`: View) {
        finishRecording()
    }

    fun setCallback(callback: RecordContract.ICallback?) {
        this.callback = callback
    }

    /**
     * Keeps the largest positive speech length. Example: recordDuration 1500 and speechDuration
     * 2000 redraws the text and stores 2000, while a reading of 0 changes nothing.
     */
    private fun updateDuration() {
        val duration = AudioUtil.speechDuration
        if (duration > 0L) {
            if (recordDuration < duration) {
                binding.tvAudioTime.text = DurationUtils.formatTimeHms(duration)
            }
            recordDuration = duration
        }
    }

    /**
     * Example: 32.0 picks audio_volume02. A level below 25 leaves iconRes 0, which clears the
     * background.
     */
    private fun updateVolume(volumeLevel: Double) {
        var iconRes = 0
        if (volumeLevel >= MIN_VOLUME && volumeLevel < VOL_THRESHOLD_1) {
            iconRes = VOLUME_ICONS[0]
        } else if (volumeLevel >= VOL_THRESHOLD_1 && volumeLevel < VOL_THRESHOLD_2) {
            iconRes = VOLUME_ICONS[1]
        } else if (volumeLevel >= VOL_THRESHOLD_2) {
            iconRes = VOLUME_ICONS[2]
        }
        binding.tvAudioTime.setBackgroundResource(iconRes)
        updateDuration()
    }

    /**
     * If AudioUtil still reports a recording, resumeSpeech is called and state is set to 2, which
     * switches the UI to play-ready and stops the timer.
     */
    override fun onPause() {
        val u = AudioUtil
        if (u.isRecording) {
            u.resumeSpeech()
            state = 2
        }
        isRecording = false
        binding.cpbAudioRecordPlay.setProgress(0)
        if (state == 2) {
            showPlayReady()
            binding.tvAudioTime.setBackgroundResource(0)
            stopTimer()
        }
    }

    /**
     * The first tick runs at once and each tick schedules the next one.
     */
    private fun startTimer() {
        handler.sendEmptyMessage(1)
    }

    /**
     * Captures the speech length before setSpeechPaused(true), so finishRecording tests the real
     * duration. isRecording ends up true on either branch.
     */
    private fun checkRecordingState() {
        val u = AudioUtil
        if (u.isVoicePlaying) {
            u.stopAllPlayback()
            state = STATE_COMPLETE
        }
        if (u.isRecording || u.isSpeechActive) {
            recordDuration = u.speechDuration
            u.setSpeechPaused(true)
            state = STATE_PAUSED
            isRecording = true
        } else {
            isRecording = true
        }
    }

    private fun tickDuration() {
        updateDuration()
    }

    private fun refreshVolume(volumeLevel: Double) {
        updateVolume(volumeLevel)
    }

    /**
     * A null token removes every pending message on handler, including queued volume and animation
     * messages, not only timer ticks.
     */
    private fun stopTimer() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Fed the playback position by animation ticks. Text and icon change only when the position
     * grows past displayedDuration.
     */
    private fun showVolumeAndDuration(volumeLevel: Int, duration: Long) {
        if (displayedDuration < duration) {
            binding.tvAudioTime.setBackgroundResource(volumeLevel)
            binding.tvAudioTime.text = DurationUtils.formatTimeHms(duration)
        }
        displayedDuration = duration
        val playbackPlayDuration = AudioUtil.voicePlayDuration
        if (playbackPlayDuration > 0L) {
            // Example: duration 3000 with voicePlayDuration 6000 gives progress 50. The > 0 check
            // avoids division by zero.
            val progress = (duration.toFloat() / playbackPlayDuration.toFloat() * 100).toInt()
            if (!isRecording) {
                binding.cpbAudioRecordPlay.setProgress(progress)
            }
        }
    }

    /**
     * Returns every view to its pre-recording look with time zero.
     */
    private fun resetUi() {
        binding.btnAudioPlay.visibility = View.GONE
        binding.btnSendAudio.visibility = View.GONE
        binding.cpbAudioRecordPlay.setBackgroundResource(R.drawable.audio_record_start)
        binding.cpbAudioRecordPlay.setProgress(0)
        binding.tvAudioTime.setText(R.string.audio_time_zero)
        binding.tvAudioTime.setBackgroundResource(0)
        binding.tvAudioState.setText(R.string.audio_state_start)
    }

    /**
     * Values stored in state; 1 marks a started recording and 5 a started playback.
     */
    companion object {
        private val VOLUME_ICONS =
            intArrayOf(R.drawable.audio_volume01, R.drawable.audio_volume02, R.drawable.audio_volume03)
        private const val STATE_PAUSED = 4
        private const val STATE_RESUMED = 7
        private const val STATE_RECORD_RESUMED = 3
        private const val STATE_COMPLETED = 2
        private const val STATE_COMPLETE = 8
        private const val STATE_PLAY_PAUSED = 6
        /**
         * Volume bands: [25, 30) picks the first icon, [30, 35) the second, and 35 or more the
         * third.
         */
        private const val MIN_VOLUME = 25.0
        private const val VOL_THRESHOLD_1 = 30.0
        private const val VOL_THRESHOLD_2 = 35.0
    }
}
