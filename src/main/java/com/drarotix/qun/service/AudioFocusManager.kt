package com.drarotix.qun.service

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.google.android.exoplayer2.ExoPlayer

/**
 * Audio focus of the audio room: requestFocus starts the player once focus is granted; losing focus
 * pauses it, and a short (transient) loss resumes it when focus comes back.
 */
class AudioFocusManager(context: Context) : AudioManager.OnAudioFocusChangeListener {
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var player: ExoPlayer? = null
    private var focusRequest: AudioFocusRequest? = null
    private var resumeOnGain = false

    fun requestFocus(player: ExoPlayer) {
        this.player = player
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setOnAudioFocusChangeListener(this)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.playWhenReady = true
        }
    }

    fun abandonFocus() {
        resumeOnGain = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            focusRequest = null
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(this)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        val p = player ?: return
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (resumeOnGain) {
                    resumeOnGain = false
                    p.playWhenReady = true
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                resumeOnGain = p.playWhenReady
                p.playWhenReady = false
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                resumeOnGain = false
                p.playWhenReady = false
            }
        }
    }
}
