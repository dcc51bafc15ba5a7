package com.drarotix.qun.activity.weibo.widget.recordlayout

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarotix.qun.R
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AudioUtil
import com.drarotix.qun.utils.DurationUtils
import java.lang.ref.WeakReference

/**
 * Written from its caller (RecordPresenterImpl): while a clip records or plays, posts what = 2
 * with the volume icon index 0, 1, 2, 0 … in arg1 every 350 ms, until quit().
 */
class PlayVolumeThread(private val handler: Handler) : Thread() {
    @Volatile
    private var running = true

    fun quit() {
        running = false
        interrupt()
    }

    override fun run() {
        var index = 0
        while (running) {
            handler.obtainMessage(2, index, 0).sendToTarget()
            index = (index + 1) % 3
            try {
                sleep(350L)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}

/**
 * Written from its caller (RecordPresenterImpl): takes the recorder's level reports (what = 3,
 * the decibel value as a Double in obj) and the volume thread's ticks (what = 2) and shows the
 * volume icon, the elapsed time and, while a clip plays, its progress. The presenter is held
 * weakly.
 */
class RecordHandler(presenter: RecordPresenterImpl) : Handler(Looper.getMainLooper()) {
    private val presenterRef = WeakReference(presenter)

    override fun handleMessage(msg: Message) {
        val presenter = presenterRef.get() ?: return
        val view = presenter.getView()
        when (msg.what) {
            3 -> {
                val level = msg.obj as? Double ?: return
                view.setVolumeResource(
                    when {
                        level >= 35.0 -> VOLUME_ICONS[2]
                        level >= 30.0 -> VOLUME_ICONS[1]
                        level >= 25.0 -> VOLUME_ICONS[0]
                        else -> 0
                    }
                )
                view.setTime(DurationUtils.formatHourToSecond(AudioUtil.speechDuration))
            }
            2 -> {
                view.setVolumeResource(VOLUME_ICONS[msg.arg1 % VOLUME_ICONS.size])
                val total = VoicePlayManager.getDuration().toLong()
                if (AudioUtil.isVoicePlaying && total > 0) {
                    val position = VoicePlayManager.getCurrentPosition().toLong()
                    view.setTime(DurationUtils.formatHourToSecond(position))
                    view.setProgress((100 * position / total).toInt())
                } else if (AudioUtil.isRecording) {
                    view.setTime(DurationUtils.formatHourToSecond(AudioUtil.speechDuration))
                }
            }
        }
    }

    companion object {
        private val VOLUME_ICONS =
            intArrayOf(R.drawable.audio_volume01, R.drawable.audio_volume02, R.drawable.audio_volume03)
    }
}

/**
 * Written from its caller (RecordPresenterImpl): VoicePlayManager sends what = 12 when playback
 * ends; the presenter then stops the volume animation and shows the clip ready again.
 */
class CompleteHandler(presenter: RecordPresenterImpl) : Handler(Looper.getMainLooper()) {
    private val presenterRef = WeakReference(presenter)

    override fun handleMessage(msg: Message) {
        val presenter = presenterRef.get() ?: return
        if (msg.what == 12) {
            presenter.stopVolumeThread()
            presenter.getView().setProgress(0)
            presenter.getView().setVolumeResource(0)
            presenter.onPlaybackComplete()
        }
    }
}
