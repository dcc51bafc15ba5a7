/*
 * Checks whether the microphone can record by opening, starting and stopping a short-lived
 * AudioRecord. It also mutes or unmutes the NERtc capture device during an active interaction.
 * canUseMic combines the permission check with that probe and shows a toast when the microphone is
 * busy.
 */
package com.drarotix.qun.activity.room.interact.util

import android.app.Activity
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.netease.lava.nertc.sdk.NERtcEx
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ToastUtil

class MicUtils {

    companion object {

        @JvmStatic
        fun isMicAvailable(): Boolean {
            // The probe uses 44100 Hz mono 16-bit PCM with a 44100-byte buffer, and the record
            // exists only for this check.
            val record = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                44100
            )
            var available = true
            try {
                // A record that is already running marks the microphone unavailable, but the probe
                // still continues.
                if (record.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                    available = false
                }
                if (record.state != AudioRecord.STATE_INITIALIZED) {
                    // An uninitialized record is reported as unavailable; finally still releases
                    // it.
                    return false
                }
                record.startRecording()
                // Starting is the actual test: a record that will not enter the recording state
                // makes the result false.
                if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop()
                    available = false
                }
                record.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Release runs on every path, including a caught exception.
                record.release()
            }
            return available
        }

        fun switchMic(isOn: Boolean) {
            val message = if (RoomInteractStateSupplier.isActiveState()) {
                // The mute flag is the inverse of isOn, so switchMic(true) unmutes; the return
                // code is stored in the NeLogBean.
                val ret = NERtcEx.getInstance().setRecordDeviceMute(!isOn)
                NeLogReporter.enqueue(
                    NeLogBean(
                        -11001L,
                        "mic",
                        "",
                        "muteLocalAudioStream isOn=$isOn",
                        ret
                    )
                )
                "MicUtils.switchMic isOn=$isOn ret=$ret"
            } else {
                "MicUtils.switchMic not talking"
            }
            // Outside the active state nothing is muted, but a debug line is still written.
            NeChannelManager.logDebug(message)
        }

        @JvmStatic
        fun canUseMic(activity: Activity): Boolean {
            // A missing permission returns false without the busy toast; only a failed probe shows
            // that toast.
            if (!RequestPermission.checkMicPermission(activity, false)) {
                return false
            }
            if (!isMicAvailable()) {
                ToastUtil.showToastById(R.string.mic_used)
                return false
            }
            return true
        }
    }
}
