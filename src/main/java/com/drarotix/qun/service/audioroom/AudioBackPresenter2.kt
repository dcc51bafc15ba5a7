/*
 * Drives a background audio player and a floating window that shows its cover, progress and play
 * state. initHandler must run before initMain, because initMain starts a main-thread tick loop
 * that stays off while handler is null. Each tick refreshes the float view, reports chapter
 * changes, shows play errors and checks pause points. setList and playById queue themselves with
 * AudioBackPlayer.enqueueTask and start the service when it is disconnected. Taps on the float
 * window reopen the player screen through restartActivity, which reads the saved JumpChapterBundle
 * and Snapshot and skips a chapter AudioStarter already started.
 */
package com.drarotix.qun.service.audioroom

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.Log
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseQunActivity
import com.drarotix.qun.activity.live.model.load
import com.drarotix.qun.activity.live.model.save
import com.drarotix.qun.activity.live.utils.JumpAudioRoomWorkflow
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.utils.HintVoiceUtils
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.service.AudioRoomHelper
import com.drarotix.qun.service.model.AudioSnapshotKey
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ToastUtil
import floatingview.xnw.libs.OnClickListeners
import floatwindow.xnw.libs.FloatActionController
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

object AudioBackPresenter2 : FloatActionController.OnStartService, IChapterListPlayer {
    /**
     * Held weakly so the object does not keep an activity alive. initMain sets it, uninitMain
     * clears it only for the same context, and uninit clears it outright. Most entry points return
     * early or skip work when it is empty.
     */
    private var contextRef: WeakReference<Context>? = null

    private var handler: Handler? = null
    var groupId: Long = 0

    private var chapterList: ArrayList<ChapterItem>? = null
    private val enableFloatLayoutModeler = EnableFloatLayoutModeler()

    private var floatLayoutModel: FloatLayoutWorkModel? = null

    private var playServiceModel: PlayServiceWorkModel? = null
    private val activityContext: Context?
        get() = if (null == contextRef) {
            null
        } else {
            contextRef!!.get()
        }
    /**
     * The chapter id last reported or restored from a snapshot. A tick reports behavior only when
     * the player's id differs from it, so each chapter change is reported once.
     */
    private var currentChapterId = ""
    /**
     * Play state from the previous tick. A change from true to false is what triggers the
     * end-of-preview or end-of-chapter hint.
     */
    private var lastPlaying = false
    /**
     * Starts at -1, so an error code already present on the first tick raises no toast. A toast
     * needs a transition from a non-negative code.
     */
    private var lastErrorCode = -1
    private val activitiesHelper = ActivitiesHelper()

    private var pausePointManager: PausePointManager? = null
    private var schemeStartRef: SoftReference<SchemeStart?>? = null

    override val playingId: String
        get() = AudioBackPlayer.getAudioId()

    /**
     * Linear search that returns "" when no item matches. When the matching item has a null
     * courseBean, the result is the text "null", because toString is applied to the nullable id.
     */
    private fun findCourseId(id: String, list: ArrayList<ChapterItem>): String {
        for (item in list) {
            if (id == item.id) {
                return item.courseBean?.id.toString()
            }
        }
        return ""
    }

    @JvmStatic
    fun initHandler() {
        // The main looper makes every tick run on the UI thread. If this is not called before
        // initMain, the tick loop never starts.
        handler = Handler(Looper.getMainLooper()) { msg: Message -> handleMessage(msg) }
    }

    // Refreshes the float view and checks pause points every 500 ms
    private fun handleMessage(msg: Message): Boolean {
        // Only message 0 drives the loop, and it reposts itself. removeCallbacksAndMessages in
        // uninitMain or uninit breaks the chain.
        if (0 == msg.what) {
            updateFloatView()
            checkPausePoint()
            handler?.sendEmptyMessageDelayed(0, 500)
        }
        return true
    }

    @JvmStatic
    val mediaPlayer: IMediaPlayer
        get() = AudioBackPlayer

    private fun ensureFloatLayoutModel() {
        // A new model for the current OnlineData.gid replaces one that is missing or whose isOwner
        // is false.
        if (null == floatLayoutModel || !floatLayoutModel!!.isOwner) {
            floatLayoutModel = FloatLayoutWorkModel(OnlineData.gid)
        }
    }

    private fun loadSnapshotOnUi(context: Context, gid: Long) {
        // The held context is cast to BaseActivity. With no activity held, the snapshot is not
        // loaded at all.
        val activity = activityContext as BaseActivity?
        activity?.runOnUiThread { loadSnapshot(context, gid) }
    }

    private fun loadSnapshot(context: Context, gid: Long) {
        val snapshot = Snapshot.load(context, gid)
        log("onOpenFloatView snapshot.load id=" + snapshot.id + " current=" + snapshot.currentMills + " cover=" + snapshot.coverUrl + " gid=" + OnlineData.gid)
        // The cover and chapter id are taken only from a valid snapshot with a non-empty cover.
        // The animation state is set either way.
        if (snapshot.isValid() && Macro.isNotEmptyString(snapshot.coverUrl)) {
            floatLayoutModel?.text  = snapshot.coverUrl
            currentChapterId = snapshot.id.toString()
        }
        FloatActionController.setAnimationState(true)
    }

    fun showFloatView(context: Context) {
        val isWorking = isWorking(context)
        log("showFloatView isWorking = $isWorking $context")
        // Nothing is shown unless there is a valid snapshot or the play flag is set, and an
        // activity has been registered through initMain.
        if (!isWorking || null == contextRef) {
            return
        }
        log("showFloatView notExist=" + AudioBackPlayer.isServiceDisconnected)
        // The service is started again if it dropped while the model still says audio is playing.
        if (AudioBackPlayer.isServiceDisconnected && playServiceModel?.isPlaying == true) {
            startPlayService(context)
        }
        if (FloatActionController.isRegistered()) {
            log("showFloatView show")
            showFloatIfActive(context)
            openFloatView(context)
        } else {
            log("showFloatView startup")
            // The controller is not registered yet, so its audio service is started and the view
            // is opened later through onStart, the start listener set in initMain. The context
            // must be a BaseActivity here.
            startupFloatView(context as BaseActivity)
        }
    }

    private fun showFloatIfActive(context: Context) {
        // The view is shown only when no live, unfinished target added through
        // addFloatLayoutTarget blocks it.
        if (enableFloatLayoutModeler.allFinished) {
            FloatActionController.show(context)
        }
    }

    private fun startupFloatView(activity: BaseActivity) {
        FloatActionController.startAudioService(activity)
    }

    // Pauses at preset points while the float view is shown or the app is in background
    private fun checkPausePoint() {
        val context = activityContext ?: return
        if (!FloatActionController.isShown() && !AppUtils.isAppBackground()) {
            return
        }
        if (AudioBackPlayer.isPlaying) {
            val pos = AudioBackPlayer.getCurrentPosition()
            // pausePointManager stays null until setPointList is called, and while it is null
            // playback is never paused here.
            if (null != pausePointManager && pausePointManager!!.shouldPause(playingId, pos)) {
                log("checkPoint pauseAudio")
                pauseAudio(context)
            }
        }
    }

    private fun updateFloatView() {
        if (null != floatLayoutModel && null != floatLayoutModel!!.text && floatLayoutModel!!.text.length > 0) {
            FloatActionController.setImageUrl(floatLayoutModel!!.text)
        }
        // The following block runs only while the model's play flag is set. The progress bar is
        // updated only while the service is connected.
        if (playServiceModel?.isPlaying == true) {
            if (AudioBackPlayer.isServiceConnected) {
                try {
                    val timeMax = AudioBackPlayer.getDuration()
                    val timeCurrent = AudioBackPlayer.getCurrentPosition()
                    val isPlaying = AudioBackPlayer.isPlaying
                    // The multiplication happens before the division in Long, so the percentage is
                    // not truncated to 0. For example, a position of 50000 in a duration of 200000
                    // gives 100*50000/200000 = 25. A duration of 0 gives 0.
                    val timePercent = if (timeMax > 0) 100 * timeCurrent / timeMax else 0L
                    FloatActionController.setPlayProgress(timePercent.toInt())
                    FloatActionController.setLayoutEnabled(isPlaying)
                    FloatActionController.setAnimationState(!isPlaying)
                    val temp = AudioBackPlayer.getAudioId()
                    // On the falling edge of playback, the preview-end hint takes priority over
                    // the chapter-end hint. Neither plays if the id is not in chapterList.
                    if (!isPlaying && lastPlaying) {
                        val chapterItem = chapterList?.firstOrNull { it.id == temp }
                        if (null != chapterItem) {
                            log("updateFloatView isPlaying=$isPlaying ${chapterItem.title} $timeCurrent")
                            if (HintVoiceUtils.isPreviewEnd(activityContext, chapterItem, timeCurrent)) {
                                HintVoiceUtils.playPreviewEndHint(activityContext)
                            } else if (HintVoiceUtils.isChapterEnd(activityContext, chapterItem, timeCurrent)) {
                                HintVoiceUtils.playChapterEndHint(activityContext)
                            }
                        }
                    }
                    lastPlaying = isPlaying
                    // The event is reported at most once per chapter change, and only when an
                    // activity of type BaseActivity is still held.
                    if (!chapterList.isNullOrEmpty() && temp != currentChapterId) {
                        currentChapterId = temp
                        val courseId = findCourseId(temp, chapterList!!)
                        val bean = BehaviorReporter.createBehaviorBean(
                            temp,
                            "4100",
                            courseId,
                            "4000"
                        )
                        (contextRef?.get() as? BaseActivity)?.let { BehaviorReporter.reportBean(it, bean) }
                        log("updateFloatView report pos=$timeCurrent courseId=$courseId ")
                    }
                    val errCode = AudioBackPlayer.getPlayState()
                    // The toast shows only on the first tick where the code drops below -500 after
                    // being non-negative. A following run of -501 values gives a single toast.
                    if (errCode < -500 && lastErrorCode >= 0) {
                        lastErrorCode = errCode
                        ToastUtil.showText(activityContext?.getString(R.string.error_play_audio) + "($errCode)")
                    }
                    lastErrorCode = errCode
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            // The window is hidden in the background even when the service is not connected.
            if (AppUtils.isAppBackground()) {
                FloatActionController.hide()
            }
        }
    }

    private fun isWorking(context: Context): Boolean {
        // The view is considered working when either a valid snapshot exists or the play flag is
        // set.
        return (null != floatLayoutModel && floatLayoutModel!!.hasValidSnapshot(context)
                || null != playServiceModel && playServiceModel!!.isPlaying)
    }

    fun preparePlay(context: Context) {
        startPlayService(context)
        log("preparePlay " + OnlineData.gid + " ")
    }

    fun addFloatLayoutTarget(any: Any) {
        enableFloatLayoutModeler.addTarget(any)
    }

    fun removeFloatLayoutTarget(any: Any) {
        enableFloatLayoutModeler.removeTarget(any)
    }

    override fun setList(activity: Activity, list: ArrayList<ChapterItem>, chapterBundle: JumpChapterBundle) {
        ensureFloatLayoutModel()
        // The cover and play flag are set before the service check, so the float view reflects the
        // new list right away.
        floatLayoutModel?.text = chapterBundle.coverUrl
        playServiceModel?.isPlaying = true
        if (AudioBackPlayer.isServiceDisconnected) {
            log(" setList runnableQueue $chapterBundle")
            // setListOnMain calls setList again once the queued task runs, and by then the service
            // is expected to be connected.
            AudioBackPlayer.enqueueTask { setListOnMain(activity, list, chapterBundle) }
            startPlayService(activity)
        } else {
            // The snapshot is keyed by the current gid and the course id. courseId must be numeric
            // text, or toLong throws NumberFormatException.
            AudioBackPlayer.saveSnapshot(
                AudioSnapshotKey(
                    OnlineData.gid, chapterBundle.courseId.toLong()
                ),
                AudioRoomHelper.buildAudioBeans(
                    list,
                    chapterBundle.coverUrl,
                    chapterBundle.isPlayNext
                )
            )
            // The bundle is persisted so that restartActivity can load it after a float-window
            // tap.
            chapterBundle.save(activity)
            log(" setList chapterBundle.save $chapterBundle")
        }
        log(" setList " + " gid=" + OnlineData.gid + " courseId=" + chapterBundle.courseId + " chapterId=" + chapterBundle.chapterId + " mPlayService=" + AudioBackPlayer.isServiceConnected)
    }

    private fun closeFloatView(context: Context) {
        log("onCloseFloatView $context")
        // Clearing the flag and invalidating the snapshot makes isWorking false, so later show
        // requests do nothing.
        playServiceModel?.isPlaying = false
        Snapshot.invalidate(context, OnlineData.gid)
        stopPlayService(context)
    }

    private fun setListOnMain(activity: Activity, list: ArrayList<ChapterItem>, chapterBundle: JumpChapterBundle) {
        setList(activity, list, chapterBundle)
    }


    override fun playById(id: String) {
        if (AudioBackPlayer.isServiceDisconnected) {
            log(" playById runnableQueue $id")
            AudioBackPlayer.enqueueTask {
                playByIdDeferred(
                    id
                )
            }
            // The application context is used because starting the service needs no activity.
            startPlayService(Xnw.getApp())
            return
        }
        log(" playById id=$id")
        AudioBackPlayer.selectAudio(id)
    }

    private fun playByIdDeferred(id: String) {
        playById(id)
    }

    private fun startPlayService(context: Context) {
        log("startPlayService $context")
        AudioBackPlayer.startPlayService(context)
    }

    fun stopPlayService(context: Context) {
        log("stopPlayService $context")
        AudioBackPlayer.stopPlayService(context)
        // The float layout is disabled and set to its non-playing animation state, matching what a
        // tick does for paused playback.
        FloatActionController.setLayoutEnabled(false)
        FloatActionController.setAnimationState(true)
    }

    fun uninit(context: Context) {
        AudioBackPlayer.uninit(context)
        FloatActionController.stopAudioService(context)
        if (null != handler) {
            handler!!.removeCallbacksAndMessages(null)
        }
        // Once handler is null, initHandler has to be called again before initMain can restart the
        // tick loop.
        handler = null
        contextRef = null
        // AudioStarter is reset so the next restartActivity treats its chapter as new.
        AudioStarter.clear()
        log("uninit $context")
    }

    fun resumeAudio(context: Context) {
        log("resumeAudio $context")
        AudioBackPlayer.resumeAudio(context)
    }

    fun pauseAudio(context: Context) {
        log("pauseAudio $context")
        AudioBackPlayer.pauseAudio(context)
    }

    fun initMain(context: Context) {
        log("initMain $context")
        FloatActionController.setClickListener(floatClickListener)
        contextRef = WeakReference(context)
        FloatActionController.setOnStartListener(this)
        ensureFloatLayoutModel()
        if (null == playServiceModel || !playServiceModel!!.isOwner) {
            playServiceModel = PlayServiceWorkModel(OnlineData.gid)
        }
        // The first tick runs after 1000 ms and then every 500 ms.
        handler?.sendEmptyMessageDelayed(0, 1000)
        // floatLayoutModel is non-null here because ensureFloatLayoutModel above assigns it when
        // it is missing.
        if (floatLayoutModel!!.hasValidSnapshot(context)) {
            if (AudioBackPlayer.isServiceDisconnected) {
                AudioBackPlayer.bindPlayService(context)
            }
        }
    }

    fun uninitMain(context: Context) {
        log("uninitMain $context")
        // The reference is cleared only for the same context, so another activity that already ran
        // initMain keeps its reference. The tick loop stops regardless.
        if (activityContext == context) {
            contextRef = null
        }
        if (null != handler) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    fun exitFloatView(context: Context, gid: Long) {
        // The cover text is cleared before anything else, even when the method returns early.
        floatLayoutModel?.text = ""
        if (!isWorking(context)) {
            return
        }
        if (!isSnapshotValid(context, gid)) {
            // With no valid snapshot for this gid there is nothing to resume, so everything is
            // torn down.
            uninit(context)
            return
        }
        loadSnapshotOnUi(context, gid)
        // The snapshot is kept, so the float view can come back from it while the service is
        // stopped.
        stopPlayService(context)
    }

    private fun isSnapshotValid(context: Context, gid: Long): Boolean {
        return Snapshot.load(context, gid).isValid()
    }

    fun setPointList(chapterId: Long, list: ArrayList<Long>) {
        log("setPointList chapterId=$chapterId list=$list")
        // Each call replaces the previous manager. The list is copied into an ArrayList<Number>.
        pausePointManager = PausePointManager(chapterId, ArrayList<Number>(list))
    }

    @JvmStatic
    fun registerActivity(activity: BaseActivity) {
        activitiesHelper.addActivity(activity)
    }

    @JvmStatic
    fun unregisterActivity(activity: BaseActivity) {
        activitiesHelper.removeActivity(activity)
    }

    fun app2Background(activity: BaseActivity) {
        FloatActionController.hide()
        log("app2Background $activity")
    }

    fun app2Foreground(context: Context) {
        // This follows the same branch as showFloatView, but it neither restarts the service nor
        // refreshes the view contents.
        if (isWorking(context)) {
            if (FloatActionController.isRegistered()) {
                showFloatIfActive(context)
            } else {
                startupFloatView(context as BaseActivity)
            }
        }
        val isWorking = isWorking(context)
        log("app2Foreground $context isWorking=$isWorking")
    }

    private fun openFloatView(context: Context) {
        val temp = activityContext
        val isWorking = isWorking(context)
        log("onOpenFloatView $temp isWorking=$isWorking")
        if (!isWorking(context)) {
            FloatActionController.hide()
        } else {
            showFloatIfActive(context)
        }
        // When the player already has a media path and the play flag is set, live player state is
        // used instead of the saved snapshot.
        if (!AudioBackPlayer.mediaPath.isNullOrEmpty()
            && playServiceModel?.isPlaying == true
        ) {
            updateFloatView()
            log("onOpenFloatView path=" + AudioBackPlayer.mediaPath + " gid=" + OnlineData.gid)
            return
        }
        loadSnapshotOnUi(context, OnlineData.gid)
    }

    /**
     * The listener is installed both in initMain and in onStart.
     */
    private val floatClickListener: OnClickListeners = object : OnClickListeners {
        override fun onCloseClick() {
            log("onClickClose " + activityContext)
            val context = activityContext
            if (null != context) {
                FloatActionController.hide()
                closeFloatView(context)
            }
        }

        override fun onPlayClick() {
            log("onClickPlay " + " isPlaying=" + AudioBackPlayer.isPlaying)
            // Playback resumes before the player screen is reopened.
            AudioBackPlayer.start()
            val context = activityContext
            if (null != context) {
                restartActivity(context)
            } else {
                ToastUtil.show(R.string.err_param_is_null)
            }
        }

        // A tap on the floating view while it plays (the view reports it as "pause") opens the
        // player screen again.
        override fun onPauseClick() {
            log("onClick " + activityContext)
            val context = activityContext
            if (null != context) {
                restartActivity(context)
            } else {
                ToastUtil.show(R.string.err_param_is_null)
            }
        }
    }

    override fun onStart() {
        FloatActionController.setClickListener(floatClickListener)
        log("onStartService " + activityContext)
        val context = activityContext
        if (null != context) {
            openFloatView(context)
        }
    }

    fun restartActivity(context: Context) {
        val chapterBundle = JumpChapterBundle().load(context)
        log("restartActivity JumpChapterBundle=$chapterBundle")
        val snapshot = Snapshot.load(context, OnlineData.gid)
        log("restartActivity Snapshot=$snapshot")

        // The snapshot overrides the chapter only when it belongs to the same course. For example,
        // bundle course "12" with chapter "3" and snapshot listId 12 with id 5 gives chapter "5".
        if (snapshot.isValid() && snapshot.listId.toString() == chapterBundle.courseId) {
            chapterBundle.chapterId = snapshot.id.toString()
            currentChapterId = snapshot.id.toString()
        }
        // Repeated taps for the chapter already started do nothing until AudioStarter is cleared
        // by uninit or hideFloatView.
        if (!AudioStarter.markIfNew(chapterBundle)) {
            if (chapterBundle.isFreeList) {
                val freeListUrl =
                    "xnw://com.drarotix.xnw/play/audio_list?id=" + chapterBundle.courseId + "&reset=0&current_id=" + chapterBundle.chapterId
                try {
                    AudioBackPlayer.start()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                val schemeStart = SchemeStart(context as BaseActivity)
                schemeStartRef = SoftReference(schemeStart)
                schemeStart.handleScheme(freeListUrl)
                log("restartActivity schemeStart $freeListUrl")
            } else {
                // When no registered activity remains, the course screen is started first so the
                // audio room opens on top of it.
                if (activitiesHelper.pruneAndIsEmpty()) {
                    LiveCourseQunActivity.startCourse(
                        context, chapterBundle.qunId,
                        chapterBundle.courseId, "", false
                    )
                }
                // The course and chapter ids fall back to 0 when they are not numeric. The
                // workflow's flag is the inverse of isBuy.
                JumpAudioRoomWorkflow("", context as BaseActivity?,
                    !chapterBundle.isBuy, LessonParams(
                        chapterBundle.courseId.toLongOrNull() ?: 0L,
                        chapterBundle.chapterId.toLongOrNull() ?: 0L, chapterBundle.qunId,
                        8
                    )).execute()
                log("restartActivity JumpAudioRoomWorkflow")
            }
        }
    }

    fun hideFloatView(context: Context) {
        log("hideFloatView $context")
        if (null == contextRef) {
            return
        }
        // The started chapter is forgotten so the next tap starts it again.
        AudioStarter.clear()
        FloatActionController.hide()
    }

    fun log(msg: String) {
        // Nothing is written unless AppLife enables logging. When it is enabled, output goes to
        // both logcat and the SD log file.
        if (AppLife.getLogEnabled()) {
            Log.d("AudioBack", msg)
            SdLogUtils.writeLog("AudioBack", "\r\n $msg")
        }
    }
}
