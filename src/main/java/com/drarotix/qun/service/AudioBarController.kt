package com.drarotix.qun.service

import android.app.NotificationChannel
import android.app.Service
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.drarotix.qun.R

/**
 * The audio room's foreground notification: the room's title and cover, previous / play-pause /
 * next buttons (handled by the service through a receiver of this bar). As the service uses it,
 * isPlaying true means the bar shows the play button (playback is paused).
 */
class AudioBarController(private val service: AudioRoomService) {
    private var title: String = ""
    private var cover: Bitmap? = null
    private var prevVisible = false
    private var nextVisible = false
    private var foreground = false

    var isPlaying: Boolean = true
        set(value) {
            field = value
            update()
        }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_PREV -> service.playPrevious()
                ACTION_TOGGLE -> service.togglePlayPause()
                ACTION_NEXT -> service.playNext()
            }
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction(ACTION_PREV)
        filter.addAction(ACTION_TOGGLE)
        filter.addAction(ACTION_NEXT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            service.registerReceiver(receiver, filter)
        }
    }

    fun setTitle(title: String) {
        this.title = title
        update()
    }

    fun setPrevVisible(visible: Boolean) {
        prevVisible = visible
        update()
    }

    fun setNextVisible(visible: Boolean) {
        nextVisible = visible
        update()
    }

    fun setCover(bitmap: Bitmap) {
        cover = bitmap
        update()
    }

    fun setCoverResource(resId: Int) {
        cover = BitmapFactory.decodeResource(service.resources, resId)
        update()
    }

    fun startForegroundNotification() {
        createChannel()
        service.startForeground(NOTIFICATION_ID, build())
        foreground = true
    }

    /** Shows the playing state on the bar (after a pending seek has been applied). */
    fun sendPlayBroadcast() {
        isPlaying = false
    }

    fun release() {
        try {
            service.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            service.stopForeground(true)
        }
        foreground = false
    }

    private fun update() {
        if (!foreground) return
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, build())
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
    }

    private fun action(action: String, code: Int): PendingIntent {
        val intent = Intent(action).setPackage(service.packageName)
        return PendingIntent.getBroadcast(
            service, code, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun build() = NotificationCompat.Builder(service, CHANNEL_ID)
        .setSmallIcon(R.drawable.cqicon)
        .setContentTitle(title)
        .setLargeIcon(cover)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .apply {
            if (prevVisible) {
                addAction(android.R.drawable.ic_media_previous, service.getString(R.string.audio_prev), action(ACTION_PREV, 1))
            }
            if (isPlaying) {
                addAction(android.R.drawable.ic_media_play, service.getString(R.string.audio_play), action(ACTION_TOGGLE, 2))
            } else {
                addAction(android.R.drawable.ic_media_pause, service.getString(R.string.audio_pause), action(ACTION_TOGGLE, 2))
            }
            if (nextVisible) {
                addAction(android.R.drawable.ic_media_next, service.getString(R.string.audio_next), action(ACTION_NEXT, 3))
            }
        }
        .build()

    companion object {
        private const val NOTIFICATION_ID = 1709
        private const val CHANNEL_ID = "audio_room"
        private const val ACTION_PREV = "com.drarotix.qun.service.audio.bar.PREV"
        private const val ACTION_TOGGLE = "com.drarotix.qun.service.audio.bar.TOGGLE"
        private const val ACTION_NEXT = "com.drarotix.qun.service.audio.bar.NEXT"
    }
}
