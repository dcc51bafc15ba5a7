/*
 * Routes video-controller events through an ordered list of helpers and a CoverManager. setMode
 * picks the helper set: modes 1 and 2 each rebuild it with one delegate built from the hosting
 * activity, and mode 3 empties it. Resume, seek and progress events go to the helpers in order and
 * stop at the first one that returns true. Progress that no helper consumes updates the cover, but
 * only while playing. Pause and snapshot events go straight to the CoverManager, and a
 * companion-level enabled switch turns helper dispatch off for every instance.
 */
package com.drarotix.qun.activity.room.note.control.media

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.NotePictureActivity
import com.drarotix.qun.activity.room.note.getPausePromptPresenter
import com.drarotix.qun.activity.room.note.autoplay.AutoHelper
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.activity.room.replay.video.VideoMediaController
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.BaseActivityUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class ControlExManager(mController: VideoMediaController) {
    private var controller: VideoMediaController = mController

    @Mode
    private var mode: Int = 0

    private var busy = false
    private var pendingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot and do not fail if addHelper or
     * setMode changes the list during a loop.
     */
    private val helpers: CopyOnWriteArrayList<IMediaControlHelper> = CopyOnWriteArrayList<IMediaControlHelper>()

    private val coverManager = CoverManager(controller)
    private val autoHelper = AutoHelper(controller)
    private val usedHelper = UsedHelper()

    // Registered eagerly: resumes playback at the position returned by the picture page
    private val pictureLauncher = run {
        // The context itself must be a BaseActivity here. The Activity Result API requires
        // registration before the activity reaches STARTED, so this manager must be constructed
        // before then.
        val baseActivity = controller.context as BaseActivity
        baseActivity.registerForActivityResult(NotePictureActivity.Companion.ActivityContract()) { updatePos ->
            if (updatePos >= 0) {
                controller.start()
                controller.seekTo(updatePos)
            }
        }
    }

    fun addHelper(delegate: IMediaControlHelper) {
        helpers.add(delegate)
    }

    private fun setupPrepare() {
        // Clears first, so if the activity, pause presenter or repository is missing, the manager
        // ends up with no helpers.
        helpers.clear()
        val activity = BaseActivityUtils.unwrapActivity(controller.context)
        if (activity != null) {
            val act = activity as BaseActivity
            val pausePrompt = act.getPausePromptPresenter() ?: return
            val repository = act.fromActivity() ?: return
            addHelper(InfoPrepareDelegate(repository, pausePrompt, autoHelper, usedHelper))
        }
    }

    private fun setupPreview() {
        helpers.clear()
        val activity = BaseActivityUtils.unwrapActivity(controller.context)
        if (activity != null) {
            val act = activity as BaseActivity
            val pausePrompt = act.getPausePromptPresenter() ?: return
            val liveModel = act.getLiveModel()
            // Runs before the repository check, so it happens even when no delegate gets added.
            LiveQuestionUtil(act, liveModel).onProgress(2)
            val repository = act.fromActivity()?: return
            addHelper(InfoPreviewDelegate(repository, pausePrompt, autoHelper, usedHelper, pictureLauncher))
        }
    }

    private fun clearHelpers() {
        helpers.clear()
    }

    @Synchronized
    fun onBeforeResume(): Boolean {
        if(busy || !enabled) return false
        log("onBeforeResume isPlay=${controller.isPlaying}")
        busy = true
        try {
            // A controller that is already playing needs no resume handling, so no helper is
            // asked.
            if(controller.isPlaying) return false
            helpers.forEach {
                if(it.onBeforeResume(controller)) {
                    log("onBeforeResume return true ${it::class.simpleName}")
                    // This is a non-local return out of forEach, and the finally block still
                    // clears busy.
                    return true
                }
            }
            return false
        } finally {
            busy = false
        }
    }

    @Synchronized
    fun onBeforeSeek(position: Long): Boolean {
        if(busy || !enabled) return false
        log("onBeforeSeek position=$position size=${helpers.size}")
        busy = true
        try {
            // Every helper is reset at the new position before any is asked, so a later helper
            // cannot miss the reset because an earlier one consumed the seek.
            helpers.forEach {
                it.resetAtPosition(position)
            }
            helpers.forEach {
                if(it.onBeforeSeek(controller, position)) return true
            }
            return false
        } finally {
            busy = false
        }
    }

    fun onPlaybackProgress(position: Long) {
        if(!enabled) return
        helpers.forEach {
            // A helper returning true consumes the tick and skips the cover update below.
            if(it.onPlaybackProgress(controller, position)) return
        }
        if(controller.isPlaying) {
            coverManager.onCurrentPosition(position, controller.isFullScreen)
        }
    }

    fun onPauseCover(position: Long) {
        // Cover snapshots on pause are requested only for seekable media.
        if(controller.isSeekable) {
            coverManager.onPause(position)
        }
    }

    fun onPauseState(position: Long, playerReady: Boolean) {
        // Only a player that is not ready triggers the cover snapshot here.
        if(!playerReady) {
            coverManager.onPause(position)
        }
    }

    fun onSnapshot(position: Long, snapShotFlag: SnapShotFlag) {
        coverManager.onSnapshot(position, snapShotFlag)
    }

    fun reset() {
        log("reset")
        if(!enabled) return
        helpers.forEach {
            it.reset()
        }
        NoteTargetSupplier.clear()
    }

    fun setMode(@Mode mode: Int) {
        // Repeating the current mode does nothing, so helpers are not rebuilt. Values other than 1
        // to 3 are stored but leave the helper list as it is.
        if(this.mode == mode) return
        this.mode = mode
        when(mode) {
            1 -> {
                setupPrepare()
            }
            2 -> {
                setupPreview()
            }
            3 -> {
                clearHelpers()
            }
        }
    }

    fun clearPending() {
        pendingFlag.set(false)
    }




    companion object {
        fun log(text:String) {
            // Writes to both logcat and SdLogUtils, and only when app logging is enabled.
            if (!AppLife.getLogEnabled()) return
            Log.d("controlEx", " $text")
            SdLogUtils.writeLog("controlEx", "\r\n $text")
        }

        /**
         * Lives in the companion, so disabling it affects every manager in the process.
         */
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class Mode
    }


}
