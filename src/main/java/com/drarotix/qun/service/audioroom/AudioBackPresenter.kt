/*
 * Keeps a floating audio-room control in step with a bound AudioRoomService, as one shared
 * singleton. init stores a weak context, registers itself as the float controller's start-service
 * callback, starts a once-a-second handler loop and binds to any running service. play binds with
 * auto-create and sets a per-enter-id "work" flag in shared preferences, and that flag decides
 * whether the float is shown. Each tick, updateFloatView reads the service over its binder
 * interface, pushes cover, progress and play state to FloatActionController, plays hint voices
 * when playback stops, reports chapter changes and shows error toasts. stopPlayService saves a
 * Snapshot so openFloatView and restartActivity can rebuild state when no service is bound.
 */
package com.drarotix.qun.service.audioroom

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.IAudioRoomService
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.courseDetail.ServicePresenterImpl
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.HintVoiceUtils
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.load
import com.drarotix.qun.activity.live.utils.JumpAudioRoomWorkflow
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.service.AudioRoomHelper
import com.drarotix.qun.service.AudioRoomService
import com.drarotix.qun.utils.ToastUtil
import floatwindow.xnw.lib.FloatActionController
import floatwindow.xnw.lib.permission.FloatPermissionManager
import floatwindow.xnw.lib.view.OnClickListeners
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

object AudioBackPresenter: FloatActionController.OnStartService {
    /**
     * Weak, so the singleton does not keep an activity alive; once it is collected getContext
     * returns null and most float actions do nothing.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Built lazily by getPlayServiceConnection and reused by both bind paths; it is nulled after
     * unbinding so the next bind gets a new object.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Set on connect, and cleared on disconnect, in stopPlayService, or after updateFloatView sees
     * empty data on four ticks in a row.
     */
    private var playService: IAudioRoomService? = null
    private var chapterList: ArrayList<ChapterItem>? = null
    private var handler: Handler? = null
    private var currentChapterId = ""
    /**
     * isPlaying from the previous tick; a change from true to false triggers the hint-voice
     * checks.
     */
    private var wasPlaying = false
    /**
     * Set by pauseAudio and consumed by resumeAudio, so resuming only restarts audio that was
     * playing when it was paused.
     */
    private var wasPlayingBeforePause = false
    private var emptyCheckCount = 0
    private var floatEnabled = true
    private var presenterRef: SoftReference<ServicePresenterImpl>? = null
    /**
     * Starts at -1, so the first state below -500 always differs from it and shows a toast.
     */
    private var lastErrorCode = -1
    /**
     * Assigned in init; it must exist before any onServiceConnected calls linkToDeath.
     */
    private lateinit var deathRecipient: IBinder.DeathRecipient

    /**
     * When the work flag is set, it shows the float if the controller already has a callback,
     * otherwise it starts the float service; that second path casts the context to BaseActivity.
     */
    fun app2Foreground(context: Context) {
        contextRef = WeakReference(context)
        if (isWorking(context)) {
            if (FloatActionController.hasCallBack()) {
                FloatActionController.showFloat(context)
            } else {
                showFloatWindow(context as BaseActivity)
            }
        }
        log("app2Foreground $context isWorking=${isWorking(context)}")
    }

    fun app2Background(activity: BaseActivity) {
        FloatActionController.dismissFloat()
        log("app2Background $activity")
    }

    /**
     * Binding is asynchronous, so playService can still be null when this returns; setWorking then
     * also issues a bind without auto-create through the same shared connection.
     */
    fun play(
        activity: Activity,
        list: ArrayList<ChapterItem>,
        chapterBundle: ChapterBundle,
    ) {
        if (playService == null) {
            startPlayService(activity)
            log("play wait startPlayService $activity")
        }
        // When presenterServiceConnection reports a connection, this presenter is released.
        presenterRef = SoftReference(
            ServicePresenterImpl(
                activity,
                list,
                chapterBundle,
                presenterServiceConnection
            )
        )
        setWorking(activity, true)
        app2Foreground(activity)
        log("play $activity")
    }

    /**
     * The snapshot stores the saved course id, the service's mediaName as chapter id, the
     * position, roomName (used as cover) and volume; ids that are not numeric become 0. It is
     * written before unbinding, because it needs the live service.
     */
    fun stopPlayService(context: Context) {
        playService?.let { service ->
            val snapshot = Snapshot(
                ChapterBundle().load(context).courseId.toLongOrNull() ?: 0L,
                service.mediaName.toLongOrNull() ?: 0L,
                service.getCurrentPosition(),
                service.roomName,
                service.volume
            )
            snapshot.save(context, OnlineData.getEnterId())
            log(" stopPlayService snapshot.save gid=${OnlineData.getEnterId()} id=${snapshot.id} current=${snapshot.currentMills} cover=${service.roomName} ")
        }

        unbindPlayService()
        context.stopService(
            Intent(context, AudioRoomService::class.java).setPackage(Xnw.getApp().packageName)
        )
        // Cleared after unbinding so a later bind builds a fresh connection.
        serviceConnection = null
        playService = null
        // The float stays visible and shows the stopped state.
        FloatActionController.setPlaying(false)
        FloatActionController.setVisible(true)
        log("stopPlayService $context")
    }

    private val presenterServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            presenterRef?.get()?.release()

            log("startPlayConnection onServiceConnected")
        }

        override fun onServiceDisconnected(className: ComponentName) {
            presenterRef = null
            log("startPlayConnection onServiceDisconnected")
        }
    }

    /**
     * Called by FloatActionController once its float service starts: it installs the click
     * handlers first, then fills the view.
     */
    override fun onStart() {
        FloatActionController.setClickListener(clickListeners)
        log("onStartService ${getContext()}")
        getContext()?.let { openFloatView(it) }
    }

    /**
     * The preferences file name ends with the current enter id, so each enter id has its own flag;
     * it defaults to false.
     */
    private fun isWorking(context: Context): Boolean {
        return context.getSharedPreferences(
            "audio_room_float_view" + OnlineData.getEnterId(),
            Context.MODE_PRIVATE
        ).getBoolean("work", false)
    }

    /**
     * apply() writes asynchronously. Setting true also binds without BIND_AUTO_CREATE, so the
     * connection arrives only once the service has been created by some other bind.
     */
    fun setWorking(context: Context, value: Boolean) {
        context.getSharedPreferences(
            "audio_room_float_view" + OnlineData.getEnterId(),
            Context.MODE_PRIVATE
        ).edit().apply {
            putBoolean("work", value)
            apply()
        }
        if (value) {
            bindPlayService()
        }
        log("setWorking ${OnlineData.getEnterId()} $value")
    }

    /**
     * The chapter id comes from the live service's mediaName, or from the saved snapshot when none
     * is bound. Type 2 opens a scheme URL, type 0 runs JumpAudioRoomWorkflow, and any other type
     * shows an error toast.
     */
    fun restartActivity(context: Context) {
        val b = ChapterBundle().load(context)
        val service = playService
        if (service != null) {
            b.chapterId = service.mediaName
        } else {
            val snapshot = Snapshot.load(context, OnlineData.getEnterId())
            b.chapterId = snapshot.id.toString()
            currentChapterId = snapshot.id.toString()
        }
        when (b.type) {
            2 -> {
                val cid = b.courseId
                var url = "xnw://com.drarotix.xnw/play/audio_list?id=$cid"
                // Only with a live service: playback restarts and the URL asks for no reset, e.g.
                // courseId "12" and mediaName "34" give "id=12&reset=0&current_id=34".
                service?.let { svr ->
                    url += "&reset=0&current_id=${b.chapterId}"
                    try {
                        svr.start()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                val schemeStart = SchemeStart(context as BaseActivity)
                SoftReference(schemeStart)
                schemeStart.handleScheme(url)
                log("restartActivity schemeStart $url")
            }

            0 -> {
                // A fresh start is requested only when no service is bound.
                b.reset = (playService == null)
                val workflow = JumpAudioRoomWorkflow(
                    "",
                    context as BaseActivity,
                    !b.isBuy,
                    LessonParams(
                        b.courseId.toLongOrNull() ?: 0L,
                        b.chapterId.toLongOrNull() ?: 0L,
                        b.qid.toLongOrNull() ?: 0L,
                        8
                    )
                )

                workflow.execute()
                log("restartActivity JumpAudioRoomWorkflow")
            }

            else -> ToastUtil.show(R.string.err_data_tip)
        }
    }

    /**
     * Binds without auto-create, and only while no service is connected; with no context left it
     * does nothing.
     */
    private fun bindPlayService() {
        log("doBind ${getContext()}")
        if (playService == null) {
            getContext()?.let {
                it.bindService(
                    Intent(it, AudioRoomService::class.java).setPackage(Xnw.getApp().packageName),
                    getPlayServiceConnection(),
                    0
                )
            }
        }
    }

    /**
     * Unbinds only when a connection object exists.
     */
    private fun unbindPlayService() {
        log("doUnbind ${getContext()} $playService")
        if (serviceConnection != null) {
            getContext()?.unbindService(serviceConnection!!)
            serviceConnection = null
        }
    }

    /**
     * The work flag is cleared first, so later foreground checks will not show the float again.
     * Unlike stopPlayService, it saves no snapshot and does not unbind.
     */
    private fun stopAudioService(context: Context) {
        setWorking(context, false)
        playService?.pause()
        context.stopService(
            Intent(context, AudioRoomService::class.java).setPackage(Xnw.getApp().packageName)
        )
    }

    private val clickListeners = object : OnClickListeners {
        override fun onClick()  {
            log("onClick ${getContext()}")
            getContext()?.let { restartActivity(it) } ?: ToastUtil.show(R.string.err_param_is_null)
        }

        // Starts playback, then opens the same screen as a tap on the float body.
        override fun onClickPlay() {
            log("onClickPlay $playService  ${playService?.isPlaying}")
            playService?.start()
            getContext()?.let { restartActivity(it) } ?: ToastUtil.show(R.string.err_param_is_null)
        }

        // Without a context nothing happens, not even dismissing the float.
        override fun onClickClose() {
            log("onClickClose ${getContext()}")
            getContext()?.let {
                FloatActionController.dismissFloat()
                stopAudioService(it)
            }
        }
    }

    /**
     * applyFloatWindow is always called first; below Android N the float service starts whatever
     * it returns.
     */
    private fun showFloatWindow(activity: BaseActivity) {
        if (FloatPermissionManager.getInstance().applyFloatWindow(activity)
            || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            FloatActionController.startFloatService(activity)
        }
    }

    /**
     * With a live service the view is refreshed at once; otherwise cover and chapter id come from
     * the snapshot, and an empty cover leaves both unchanged.
     */
    private fun openFloatView(context: Context) {
        log("onOpenFloatView ${getContext()}")
        if (isWorking(context)) {
            FloatActionController.showFloat(context)
        }
        if (playService != null) {
            updateFloatView()
            log("onOpenFloatView service.cover=${playService!!.roomName} gid=" + OnlineData.getEnterId())
        } else {
            val snapshot = Snapshot.load(context, OnlineData.getEnterId())
            log("onOpenFloatView snapshot.load id=" + snapshot.id + " current=" + snapshot.currentMills + " cover=" + snapshot.coverUrl + " gid=" + OnlineData.getEnterId())
            if (Macro.isNotEmpty(snapshot.coverUrl)) {
                FloatActionController.setCoverUrl(snapshot.coverUrl)
                currentChapterId = snapshot.id.toString()
            }
            FloatActionController.setVisible(true)
        }
    }

    /**
     * Removing pending messages stops the polling loop. After contextRef is cleared, the click
     * handlers show a toast or do nothing. playService is not cleared here.
     */
    fun uninit(mainActivity: BaseActivity) {
        unbindPlayService()
        FloatActionController.stopFloatService(mainActivity)
        handler?.removeCallbacksAndMessages(null)
        handler = null
        contextRef = null
        presenterRef = null
        serviceConnection = null
        log("uninit $mainActivity")
    }

    private fun getContext(): Context? {
        return contextRef?.get()
    }

    /**
     * Runs on every handler tick. The post-increment compares the old count, so the counts 0, 1, 2
     * and 3 mean unbinding happens on the fourth empty tick in a row. Null data, meaning no
     * service, resets the count just like non-empty data.
     */
    private fun updateFloatView() {
        val list = playService?.data
        if (list != null && list.isEmpty()) {
            if (emptyCheckCount++ >= 3) {
                log("updateFloatView unbindPlayService emptySeconds=$emptyCheckCount")
                emptyCheckCount = 0
                unbindPlayService()
                playService = null
            }
        } else {
            emptyCheckCount = 0
        }
        playService?.let { service ->
            try {
                val coverUrl = service.roomName
                FloatActionController.setCoverUrl(coverUrl)

                // Percent from Long arithmetic, e.g. position 30000 and duration 120000 give
                // 3000000 / 120000 = 25. A duration of zero or less shows 0 instead of dividing.
                val progress =
                    if (service.getDuration() > 0) (service.getCurrentPosition() * 100L / service.getDuration()) else 0L
                FloatActionController.setProgress(progress.toInt())
                FloatActionController.setPlaying(service.isPlaying)
                // The float is visible only while playback is stopped.
                FloatActionController.setVisible(!service.isPlaying)

                // Only on the tick where playback stops, and only when the current chapter is in
                // chapterList. The checks run in order and the first match decides which hint
                // plays.
                if (!service.isPlaying && wasPlaying) {
                    val chapterId = service.mediaName
                    val catalog = chapterList?.firstOrNull { it.id == chapterId }
                    if (catalog != null) {
                        log("updateFloatView isPlaying=${service.isPlaying} ${catalog.title} ${service.getCurrentPosition()}")
                        when {
                            HintVoiceUtils.isTrialLimitReachedUnpaid(
                                getContext(),
                                catalog,
                                service.getCurrentPosition()
                            ) -> {
                                HintVoiceUtils.playTrialHintVoiceOne(getContext())
                            }

                            HintVoiceUtils.isTrialExpired(
                                getContext(),
                                catalog,
                                service.getCurrentPosition()
                            ) -> {
                                HintVoiceUtils.playTrialHintVoiceTwo(getContext())
                            }

                            isReadyState(service)                         -> {
                                HintVoiceUtils.playTrialHintVoiceThree(getContext())
                            }

                            else                                          -> {}
                        }

                    }
                }
                // Stored after the checks so the next tick compares against this one.
                wasPlaying = service.isPlaying

                // 切换章节时上报行为
                chapterList?.let { chapters ->
                    if (chapters.isNotEmpty() && service.mediaName != currentChapterId) {
                        // Updated before reporting, so a context that is not a BaseActivity skips
                        // the report and the same chapter is not retried.
                        currentChapterId = service.mediaName
                        val courseId = findCourseId(currentChapterId, chapters)
                        BehaviorReporter.reportBean(
                            getContext() as? BaseActivity ?: return@let,
                            BehaviorReporter.createBehaviorBean(
                                service.mediaName,
                                "4100",
                                courseId,
                                "4000"
                            )
                        )
                        log("updateFloatView report pos=${service.getCurrentPosition()} courseId=$courseId ")
                    }
                }
                // The error toast fires only when the state is below -500 and differs from
                // lastErrorCode; lastErrorCode is then set to that state, so the same failure does not
                // toast again on every tick.
                if (service.bufferPercent < -500 && lastErrorCode != service.bufferPercent) {
                    lastErrorCode = service.bufferPercent
                    val msg =
                        getContext()?.getString(R.string.error_play_audio).toString() + "(${service.bufferPercent})"
                    ToastUtil.show(msg)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        // Runs on every tick, even with no service bound.
        if (Xnw.isAppBackground()) {
            FloatActionController.dismissFloat()
        }
    }

    /**
     * Uses bufferPercent as a state code; 2 counts as the ready state.
     */
    private fun isReadyState(service: IAudioRoomService): Boolean {
        return service.bufferPercent == 2
    }

    /**
     * Returns the course id of the first chapter with a matching id; a missing courseBean gives
     * the text "null", and no match gives "".
     */
    private fun findCourseId(chapterId: String, chapterList: ArrayList<ChapterItem>): String {
        chapterList.forEach {
            if (chapterId == it.id) {
                return it.courseBean?.id.toString()
            }
        }
        return ""
    }

    /**
     * One shared object, so unbindPlayService releases whichever bind used it. On connect it links
     * deathRecipient so that a dead service process triggers a rebind.
     */
    private fun getPlayServiceConnection(): ServiceConnection {
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    playService = IAudioRoomService.Stub.asInterface(service)
                    playService?.asBinder()?.linkToDeath(deathRecipient, 0)
                    log("onServiceConnected $name")
                }

                override fun onServiceDisconnected(className: ComponentName) {
                    playService = null
                    log("onServiceDisconnected $className")
                }
            }
        }
        return serviceConnection!!
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private fun startPlayService(context: Context) {
        context.bindService(
            Intent(context, AudioRoomService::class.java).setPackage(Xnw.getApp().packageName),
            getPlayServiceConnection(),
            Context.BIND_AUTO_CREATE,
        )
        log("startPlayService $context")
    }

    /**
     * A null list resets currentChapterId, so the next non-empty list reports the current chapter
     * again.
     */
    fun setChapterList(c: ArrayList<ChapterItem>?) {
        chapterList = c
        if (c == null) {
            currentChapterId = ""
        }
    }

    /**
     * Any old float service is stopped first. When the service process dies, the death recipient
     * unlinks itself and rebinds with auto-create. The handler uses the calling thread's looper,
     * so init must run on a looper thread.
     */
    fun init(context: Context) {
        log("init $context")
        FloatActionController.stopFloatService(context)
        deathRecipient = IBinder.DeathRecipient {
            log("enter play Service binderDied ")
            if (playService != null) {
                playService!!.asBinder().unlinkToDeath(deathRecipient, 0)
                contextRef?.get()?.let { startPlayService(it) }
            }
        }
        contextRef = WeakReference(context)
        FloatActionController.setOnStartService(this)
        // Each tick reposts itself, so updateFloatView runs about once a second until uninit
        // removes the messages.
        handler = Handler {
            updateFloatView()
            handler?.sendEmptyMessageDelayed(0, 1000)
            true
        }
        handler?.sendEmptyMessageDelayed(0, 1000)
        bindPlayService()
    }

    /**
     * Turning it off hides the float; turning it on shows nothing by itself, it only allows
     * showFloatView again.
     */
    fun setFloatEnabled(e: Boolean) {
        floatEnabled = e
        log("isEnableFloatLayout=$e")
        getContext()?.let { if (!e) hideFloatView(it) }
    }

    /**
     * Needs the work flag, an init-set context and float enabled. It binds if no service is
     * connected, then shows the float or starts the float service.
     */
    fun showFloatView(context: Context) {
        log("showFloatView is working = ${isWorking(context)} $context")
        if (isWorking(context) && contextRef != null && floatEnabled) {
            log("showFloatView $playService")
            if (playService == null) {
                bindPlayService()
            }
            if (FloatActionController.hasCallBack()) {
                log("showFloatView show")
                FloatActionController.showFloat(context)
                openFloatView(context)
            } else {
                log("showFloatView startup")
                showFloatWindow(context as BaseActivity)
            }
        }
    }

    fun hideFloatView(context: Context) {
        log("hideFloatView $context")
        // Dismisses only after init or app2Foreground has set a context reference.
        if (contextRef != null) {
            FloatActionController.dismissFloat()
        }
    }

    fun resumeAudio(context: Context) {
        log("resumeAudio $context")
        if (!isWorking(context)) return
        if (wasPlayingBeforePause) {
            wasPlayingBeforePause = false
            playService?.start()
        }
    }

    /**
     * Records whether audio was playing before pausing, so resumeAudio restarts only what it
     * stopped.
     */
    fun pauseAudio(context: Context) {
        log("pauseAudio $context")
        if (!isWorking(context)) return
        wasPlayingBeforePause = (playService?.isPlaying == true)
        playService?.pause()
    }

    /**
     * Writes each message to logcat and to the SD log.
     */
    private fun log(m: String) {
        Log.d("AudioBackPresenter", m)
        SdLogUtils.log("AudioBack", "/r/n $m")
    }
}
