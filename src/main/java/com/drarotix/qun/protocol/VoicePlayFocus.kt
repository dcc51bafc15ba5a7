/*
 * Requests and releases transient audio focus for MediaPlayer playback and starts a player only
 * once focus is granted. Media/music AudioAttributes are built on API 21+, and on API 26+ an
 * AudioFocusRequest reuses them together with the shared focus listener. That listener pauses
 * VoicePlayManager on permanent or transient loss and resumes it on gain. abandonFocus releases
 * focus through the same request or listener.
 */
package com.drarotix.qun.protocol

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw

object VoicePlayFocus {

    /**
     * requestFocus dereferences this with !!, while abandonFocus uses a safe call and does nothing
     * when it is null.
     */
    private val audioManager = Xnw.getInstance()
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChange(focusChange)
    }

    private var audioAttributes: AudioAttributes? = null

    init {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = AudioAttributes.Builder().run {
                setUsage(AudioAttributes.USAGE_MEDIA)
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                build()
            }
        }
    }

    fun setPlayerAudioAttributes(player: MediaPlayer) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(audioAttributes)
        }
    }

    private var focusRequest: AudioFocusRequest? = null

    /**
     * This block runs after the earlier init block, so on API 26+ audioAttributes is already
     * built; placing this block above that one would make the !! in setAudioAttributes throw.
     */
    init {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            ).run {
                setAudioAttributes(audioAttributes!!)
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(focusListener)
                build()
            }
        }
    }

    fun requestFocus(mediaPlayer: MediaPlayer) {
        // On API 26+ the prebuilt request is used; otherwise the older listener form asks for the
        // same transient gain on the music stream.
        val focusState = if (SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager!!.requestAudioFocus(focusRequest!!)
        } else {
            audioManager!!
                .requestAudioFocus(
                    // 兼容低版本
                    focusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED starts playback; a failed or delayed result, which can
        // occur because delayed gain is accepted, is only logged and the player is not started.
        when (focusState) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                // Start playback
                mediaPlayer.start()
            }
            else -> {
                logFocus("requestFocus $focusState")
            }
        }
    }

    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Permanent loss of audio focus
                // Pause playback immediately
                logFocus("onAudioFocusChange AUDIOFOCUS_LOSS")

                VoicePlayManager.pausePlayback()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Temporary loss of audio focus, pause playback
                logFocus("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT")

                VoicePlayManager.pausePlayback()
            }
            // Ducking is only logged; playback is neither paused nor changed here.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                logFocus("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resume if paused.
                logFocus("onAudioFocusChange AUDIOFOCUS_GAIN")

                // Checking isPaused first keeps a gain that arrives without a prior pause from
                // calling resumePlayback.
                if (VoicePlayManager.isPaused()) {
                    VoicePlayManager.resumePlayback()
                }
            }
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                logFocus("onAudioFocusChange AUDIOFOCUS_REQUEST_FAILED")
            }
            else -> {
                logFocus("onAudioFocusChange $focusChange")
            }
        }
    }

    fun abandonFocus() {
        if (SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager?.abandonAudioFocusRequest(focusRequest!!)
        } else {
            audioManager?.abandonAudioFocus(focusListener)
        }
    }

    /**
     * This always writes to logcat and SdLogUtils, unlike Quit2Stack.log, which checks AppLife
     * first.
     */
    private fun logFocus(txt: String) {
        Log.d("VoicePlayFocus", txt)
        SdLogUtils.writeLog("VoicePlayFocus", "\r\n $txt")
    }
}
