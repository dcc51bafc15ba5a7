/*
 * Wraps a bound audio service behind the IMediaPlayer interface as a single process-wide object,
 * forwarding each call through the IAudioRoomService binder. While no binder is held, start, pause
 * and seekTo queue a Runnable and call startPlayService. onServiceConnected then stores the binder
 * and replays the queue. The service reports back through dispatchEvent as an action string plus
 * an int, which is routed to weakly held listeners. The flags playServiceStarting, serviceBound
 * and remoteService together track the connection.
 */
package com.drarotix.qun.service.audioroom

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.DeadObjectException
import android.os.IBinder
import com.drarotix.qun.IAudioRoomService
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.utils.HintVoiceUtils
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.service.AudioCallbackService
import com.drarotix.qun.service.AudioRoomService
import com.drarotix.qun.service.model.AudioSnapshotKey
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ToastUtil
import java.lang.ref.WeakReference
import java.util.ArrayDeque

object AudioBackPlayer : IMediaPlayer {
    /**
     * Set when a Completion event carries 3; start() drops calls made within 5000 ms of it.
     */
    private var lastCompletionTime: Long = 0
    /**
     * Recorded by pauseAudio so resumeAudio restarts playback only if something was actually
     * playing.
     */
    private var pausedWhilePlaying = false
    /**
     * Stops startPlayService from starting and binding twice before the connection arrives;
     * cleared on connect, disconnect and binder death.
     */
    private var playServiceStarting = false
    /**
     * Set true by unbindPlayService and reset to false on disconnect or binder death.
     */
    private var serviceUnbound: Boolean = false
    /**
     * Null means not connected; isServiceConnected, isServiceDisconnected and the queue-or-forward
     * choice all derive from it.
     */
    private var remoteService: IAudioRoomService? = null
    /**
     * Returned by the mediaPath getter only while no service is connected.
     */
    private var localMediaPath = ""
    /**
     * add() appends at the tail and pop() takes from the head, so deferred calls replay in the
     * order they were made.
     */
    private val pendingTasks = ArrayDeque<Runnable>()
    /**
     * Result of bindService; unbindPlayService only unbinds when this is true.
     */
    private var serviceBound: Boolean = false

    /**
     * Weak references, so a listener that has been collected simply stops receiving events.
     */
    private var infoListener: WeakReference<IMediaPlayer.OnInfoListener>? = null
    private var seekCompleteListener: WeakReference<IMediaPlayer.OnSeekCompleteListener>? = null
    private var completionListener: WeakReference<IMediaPlayer.OnCompletionListener>? = null
    private var bufferingUpdateListener: WeakReference<IMediaPlayer.OnBufferingUpdateListener>? = null
    private var errorListener: WeakReference<IMediaPlayer.OnErrorListener>? = null

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // deathRecipient is declared after this object but is only read when the callback
            // fires, by which time the object is fully initialised.
            remoteService = IAudioRoomService.Stub.asInterface(service)
            remoteService?.asBinder()?.linkToDeath(deathRecipient!!, 0)

            playServiceStarting = false
            log("onServiceConnected $className")
            // Runs after remoteService is set, so the replayed start/seek/pause calls go straight
            // to the service instead of queuing again.
            runPendingTasks()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Clearing the binder makes the next start, pause or seekTo queue itself and restart
            // the service.
            this@AudioBackPlayer.remoteService = null
            this@AudioBackPlayer.playServiceStarting = false
            this@AudioBackPlayer.serviceUnbound = false
            log("onServiceDisconnected $className")
        }
    }

    private var deathRecipient: IBinder.DeathRecipient? = IBinder.DeathRecipient { this@AudioBackPlayer.onBinderDied() }

    /**
     * Starting the callback service happens on the first access to this object.
     */
    init {
        val ctx = Xnw.getApp()
        startCallbackService(ctx)
    }

    private fun pauseDeferred() {
        pause()
    }

    /**
     * Only called from onServiceConnected, so tasks added while already connected wait for the
     * next connection.
     */
    private fun runPendingTasks() {
        while (pendingTasks.isNotEmpty()) {
            val r = pendingTasks.pop()
            r.run()
        }
    }

    private fun seekDeferred(ms: Long) {
        seekTo(ms)
    }

    private fun startDeferred() {
        start()
    }

    /**
     * Reports the service's bufferPercent, or -1 with no connection; isPrepared treats exactly 1
     * as prepared.
     */
    @Synchronized
    fun getPlayState(): Int {
        return remoteService?.bufferPercent ?: -1
    }

    private fun startCallbackService(cxt: Context) {
        try {
            val app = cxt.applicationContext
            val intent = Intent(app, AudioCallbackService::class.java)
            intent.setPackage(app.packageName)
            app.startService(intent)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Unbinds through the application context, the same context both bind paths use.
     */
    private fun unbindPlayService(context: Context) {
        log("unbindPlayService $context isBind=$serviceBound")
        if (serviceBound) {
            context.applicationContext.unbindService(serviceConnection)
            serviceUnbound = true
            serviceBound = false
        }
    }

    /**
     * If a disconnect already cleared remoteService, nothing happens; otherwise state is reset and
     * the service is restarted from the top activity, if one exists.
     */
    private fun onBinderDied() {
        log("enter play Service binderDied ")
        if (remoteService != null) {
            remoteService?.asBinder()?.unlinkToDeath(deathRecipient!!, 0)

            remoteService = null
            playServiceStarting = false
            serviceUnbound = false
            currentActivity?.let { startPlayService(it) }
        }
    }

    private val currentActivity: BaseActivity?
        get() = Xnw.getApp().topBaseActivity

    @Synchronized
    fun pauseAudio(cxt: Context) {
        log("pauseAudio $cxt")
        try {
            // Read before pausing, since the pause itself would make isPlaying false.
            pausedWhilePlaying = remoteService?.isPlaying ?: false
            remoteService?.pause()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun selectAudio(audioId: String) {
        try {
            remoteService?.setDataSource(audioId)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun resumeAudio(cxt: Context) {
        AudioBackPresenter2.log("resumeAudio $cxt")
        // The flag is consumed, so a second resume without a new pauseAudio does nothing.
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false
            remoteService?.start()
        }
    }

    @Synchronized
    fun saveSnapshot(snapshotKey: AudioSnapshotKey, audioList: List<*>) {
        try {
            remoteService?.saveSnapshot(snapshotKey, audioList)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    private fun log(msg: String) {
        AudioBackPresenter2.log(" player: $msg")
    }

    fun startPlayService(context: Context) {
        val ctx = context.applicationContext
        // Returns early while an earlier start is still waiting for onServiceConnected.
        if (playServiceStarting) {
            log("startPlayService isPlayServiceStarting=$playServiceStarting")
            return
        }

        if (isServiceDisconnected) {
            log("startPlayService start...")

            val service = Intent(ctx, AudioRoomService::class.java)
            service.setPackage(ctx.packageName)
            // From API 26 a background start must use startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(service)
            } else {
                ctx.startService(service)
            }
            // //bindService内部会自动启动service
            serviceBound = ctx.bindService(service, serviceConnection, 1)
            playServiceStarting = true
        } else {
            // Reached only while a binder is held, so the value comes from the connected service.
            log("startPlayService skip: prepareState=" + remoteService!!.bufferPercent)
        }
    }

    @Synchronized
    fun stopPlayService(context: Context) {
        log("stopPlayService $context")
        // Playback is stopped before unbinding and before stopService, while the binder is still
        // usable.
        if (remoteService != null) {
            remoteService!!.stop()
            log(" stopPlayService gid=" + OnlineData.getGid() + " ")
        }
        unbindPlayService(context)
        val ctx = context.applicationContext
        val service = Intent(ctx, AudioRoomService::class.java)
        service.setPackage(ctx.packageName)
        ctx.stopService(service)
    }

    fun uninit(context: Context) {
        stopPlayService(context)
        log("uninit $context")
    }

    val isServiceConnected: Boolean
        get() = remoteService != null

    val isServiceDisconnected: Boolean
        get() = remoteService == null

    /**
     * Passes flags 0, so this only attaches to a service that is already running. It does nothing
     * while connected or while the app is in the background.
     */
    fun bindPlayService(context: Context) {
        AudioBackPresenter2.log("bindPlayService $context")

        if (isServiceDisconnected && !AppUtils.isAppBackground()) {
            val ctx = context.applicationContext
            val service = Intent(ctx, AudioRoomService::class.java)
            service.setPackage(ctx.packageName)
            serviceBound = ctx.bindService(service, serviceConnection, 0)
        }
    }

    /**
     * The task runs on the next onServiceConnected, not immediately, even if a service is
     * connected now.
     */
    fun enqueueTask(r: Runnable) {
        pendingTasks.add(r)
    }


    override fun setOnCurrentPositionListener(listener: IMediaPlayer.OnCurrentPositionListener) {
    }

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener) {
    }

    override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener) {
        bufferingUpdateListener = WeakReference(listener)
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener) {
        seekCompleteListener = WeakReference(listener)
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener) {
        completionListener = WeakReference(listener)
    }

    override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener) {
        infoListener = WeakReference(listener)
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        errorListener = WeakReference(listener)
    }


    override val isPlaying: Boolean
        @Synchronized get() = remoteService?.isPlaying ?: false


    @Synchronized
    override fun isPrepared(): Boolean {
        return getPlayState() == 1
    }

    /**
     * Returns -1 when the call is queued, otherwise the service's result. msec is narrowed to Int
     * before sending.
     */
    @Synchronized
    override fun seekTo(msec: Long): Int {
        var res = -1
        if (isServiceDisconnected) {
            pendingTasks.add(Runnable { this@AudioBackPlayer.seekDeferred(msec) })
            startPlayService(Xnw.getApp())
        } else {
            res = remoteService?.seekTo(msec.toInt()) ?: -1
        }
        return res
    }

    @Synchronized
    override fun getCurrentPosition(): Long {
        return remoteService?.getCurrentPosition()?.toLong() ?: -1L
    }

    @Synchronized
    override fun getDuration(): Long {
        return remoteService?.getDuration()?.toLong() ?: -1L
    }

    /**
     * The setter only updates the local fallback; nothing is sent to the service.
     */
    override var mediaPath: String?
        @Synchronized get() = remoteService?.mediaPath ?: localMediaPath
        set(url) {
            localMediaPath = url ?: ""
        }


    @Synchronized
    override fun start() {
        // Ignore start requests for 5 seconds after the completion hint was played
        if (System.currentTimeMillis() < lastCompletionTime + 5 * 1000) return

        if (isServiceDisconnected) {
            pendingTasks.add(Runnable { this@AudioBackPlayer.startDeferred() })
            startPlayService(Xnw.getApp())
        } else {
            remoteService!!.start()
        }
    }


    @Synchronized
    fun getAudioId(): String {
        var audioId: String? = null
        val name = remoteService?.mediaName
        if (null != name) {
            audioId = name
        }

        return audioId ?: ""
    }


    override fun release() {
    }


    /**
     * When disconnected, the pause is replayed after connection, following any calls queued
     * earlier.
     */
    @Synchronized
    override fun pause() {
        if (isServiceDisconnected) {
            pendingTasks.add(Runnable { this@AudioBackPlayer.pauseDeferred() })
            startPlayService(Xnw.getApp())
        } else {
            remoteService?.pause()
        }
    }

    /**
     * Speed is carried over the service's volume methods: setSpeed sends setVolume, and the speed
     * getter reads getVolume, defaulting to 1.0 without a service.
     */
    @Synchronized
    override fun setSpeed(speed: Float) {
        remoteService?.setVolume(speed)
    }

    override val speed: Float
        @Synchronized get() {
            var speed = 1.0f
            try {
                speed = remoteService?.getVolume() ?: 1.0f
            } catch (e: DeadObjectException) {
                e.printStackTrace()
            }
            return speed
        }

    override val seekWhenPrepared: Long
        /**
         * -1 when no service is connected.
         */
        @Synchronized get() = remoteService?.getSeekWhenPrepared()?.toLong() ?: -1L

    override fun isBuffering(): Boolean = isNotReady()

    /**
     * A null binder yields false, so isBuffering reports false while disconnected.
     */
    @Synchronized
    fun isNotReady(): Boolean {
        return !(remoteService?.isReady ?: true)
    }

    /**
     * Every action is first passed to the info listener through Exo2MediaTranslator, and then
     * handled per action below.
     */
    fun dispatchEvent(action: String, `val`: Int) {
        Exo2MediaTranslator.dispatchInfo(
            infoListener?.get(),
            this@AudioBackPlayer, action, `val`
        )

        if (action == "com.drarotix.qun.service.audio.destroy") {
            // A destroy event reuses onServiceDisconnected with a made-up component name, so state
            // resets as on a real disconnect.
            serviceConnection.onServiceDisconnected(
                ComponentName(
                    Xnw.getApp(),
                    "handler"
                )
            )
        } else if (action == "com.drarotix.qun.service.audio.prepared") {
        } else if (action == "com.drarotix.qun.service.audio.error") {
            // The int is passed through unchanged as the error value.
            Exo2MediaTranslator.dispatchError(
                    errorListener?.get(),
                this@AudioBackPlayer,
                `val`
            )
        } else if (action == "com.drarotix.qun.service.audio.Info") {
        } else if (action == "com.drarotix.qun.service.audio.BufferingUpdate") {
            val listener = bufferingUpdateListener
            if (null != listener) {
                val lis = listener.get()
                if (null != lis) {
                    // The int is forwarded unchanged as the buffering value.
                    lis.onBufferingUpdate(this@AudioBackPlayer, `val`)
                }
            }
        } else if (action == "com.drarotix.qun.service.audio.Completion") {
            val listener = completionListener
            if (null != listener) {
                val lis = listener.get()
                if (null != lis) {
                    lis.onCompletion(this@AudioBackPlayer)
                }
            }
            // Only value 3 plays the hint voice and starts the 5-second window in which start() is
            // ignored.
            if (`val` == 3) {
                lastCompletionTime = System.currentTimeMillis()
                HintVoiceUtils.playHint(currentActivity)
            }
        } else if (action == "com.drarotix.qun.service.audio.SeekComplete") {
            // A value of 0 shows the seek-failed toast, and the listener is still notified
            // afterwards.
            if (`val` == 0) {
                ToastUtil.show(R.string.audio_seek_failed)
            }

            val listener = seekCompleteListener
            if (null != listener) {
                val lis = listener.get()
                if (null != lis) {
                    lis.onSeekComplete(this@AudioBackPlayer)
                }
            }
        }
    }
}
