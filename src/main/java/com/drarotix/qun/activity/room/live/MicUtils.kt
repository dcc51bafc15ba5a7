/*
 * Probes whether the microphone can be used by briefly opening and starting an AudioRecord. It
 * also mutes or unmutes the local audio stream through NERtcEx, but only while room interaction is
 * active. Each switch attempt is logged through NeChannelManager.
 */
package com.drarotix.qun.activity.room.live

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.qun.activity.room.interact.NeChannelManager
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import kotlin.jvm.JvmStatic

object MicUtils {

    @JvmStatic
    fun isMicAvailable(): Boolean {
        // Asks for 44.1 kHz mono 16-bit PCM with a 44100-byte buffer; whether the recorder is
        // usable is checked below.
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            44100,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            44100
        )
        var available = true
        try {
            available = recorder.recordingState == AudioRecord.RECORDSTATE_STOPPED
            // A recorder that failed to initialise is reported as unavailable.
            if (recorder.state != AudioRecord.STATE_INITIALIZED) return false
            recorder.startRecording()
            // If the recorder does not reach the recording state after start, for example because
            // another client holds the mic, it is reported unavailable.
            if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop()
                available = false
            }

            recorder.stop()
            return available
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early return for an uninitialised recorder, so the
            // native recorder is always freed.
            recorder.release()
        }
        return available
    }

    @JvmStatic
    fun switchMic(on: Boolean) {
        // muteLocalAudioStream takes the inverse of on, and its return code goes into the log.
        // Outside the active state no SDK call is made.
        val log = if (RoomInteractStateSupplier.isActiveState()) {
            "MicUtils.switchMic isOn=$on ret=${
                NERtcEx.getInstance().muteLocalAudioStream(!on)
            }"
        } else {
            "MicUtils.switchMic not talking"
        }

        NeChannelManager.log(log)
    }
}
