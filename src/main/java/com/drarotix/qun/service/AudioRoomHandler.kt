package com.drarotix.qun.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Runs the audio room service's work on the main thread; the binder calls post these codes.
 * 1709 is the once-a-second tick (position and play limit).
 */
class AudioRoomHandler(service: AudioRoomService) : Handler(Looper.getMainLooper()) {
    private val serviceRef = WeakReference(service)

    override fun handleMessage(msg: Message) {
        val service = serviceRef.get() ?: return
        when (msg.what) {
            1709 -> {
                service.updateCurrentPosition()
                service.checkPlayLimit()
                sendEmptyMessageDelayed(1709, 1000)
            }
            1710 -> {
                service.initPlayer()
                service.startRoom()
            }
            1711 -> service.tryRestore()
            1712 -> service.startRoom()
            1713 -> service.pauseRoom()
            1714 -> service.stopRoom()
            1716 -> (msg.obj as? String)?.let { service.playById(it) }
            1717 -> service.playPrevious()
            1718 -> service.playNext()
            1720 -> service.bindCallbackService()
            1721 -> (msg.obj as? Int)?.let { service.seekTo2(it) }
            1722 -> (msg.obj as? Float)?.let { service.setPlaybackSpeed(it) }
        }
    }
}
