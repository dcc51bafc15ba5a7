/*
 * Drives note points during media playback. The player's progress, seek and resume callbacks are
 * matched against non-deleted Remark points within 100 ms of the position, and the first point
 * found that is not fully used and is a pause or jump-start point triggers its action. Actions are
 * tried in a fixed order: exam popup, auto-displayed picture, video or audio, pause with prompt
 * bar, then a jump to the linked end point. Each action marks its slot in UsedHelper so the same
 * point does not fire again until a reset. The callbacks share three pieces of state: the
 * paused-waiting flag, the last partly used point that resume replays, and the seeking-to-point
 * flag. NoteTargetSupplier can supply a short-lived explicit seek target that takes precedence
 * over the position search.
 */
package com.drarotix.qun.activity.room.note.control.media

import androidx.activity.result.ActivityResultLauncher
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.NotePictureActivity
import com.drarotix.qun.activity.room.note.PausePointPromptPresenterImpl
import com.drarotix.qun.activity.room.note.autoplay.AutoHelper
import com.drarotix.qun.activity.room.note.dialog.MP3DialogFragment
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.point.data.INoteList
import com.drarotix.qun.activity.room.point.data.PointId
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.video.VideoPlayActivity
import com.drarotix.qun.utils.PathUtil
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.math.abs

class InfoPreviewDelegate(
        private val dataSource: INoteList,
        private val pausePromptPresenter: PausePointPromptPresenterImpl,
        private val autoHelper: AutoHelper,
        private val usedHelper: UsedHelper,
        private val pictureActivityLauncher: ActivityResultLauncher<NotePictureActivity.Companion.ActivityInput>
) : IMediaControlHelper {
    /**
     * Set when playback is paused or media is launched for a point. While it is true, progress
     * ticks skip point checks; resume, seek, or a tick seen while not playing clears it.
     */
    private var pausedWaitingForPoint = false

    /**
     * Point whose action ran but whose slots are not all used yet; onBeforeResume runs it again
     * instead of searching by position.
     */
    private var lastPoint: Remark? = null
    /**
     * True only while seekToEndPoint runs, so onBeforeSeek does not drop a seek as too fast during
     * that jump.
     */
    private var seekingToPoint = false


    /**
     * Two separate throttles: the first gates point checks from progress and resume and gets
     * delayNext after each action, the second gates seeks in onBeforeSeek.
     */
    private val seekTooFastUtil = TooFastUtil(50)
    private val clickTooFastUtil = TooFastUtil(400)

    /**
     * Returns true as soon as an actionable point is found and not throttled. The action itself
     * runs later, posted to the prompt bar, and nothing is posted if that bar is absent. A
     * negative position returns false; finding no point also returns false and resets the check
     * throttle.
     */
    private fun checkAndRunPoint(mediaController: IMediaController, ms: Long, @StateType s: Int): Boolean {
        if (ms < 0) return false
        val point = findActionPoint(ms) ?: run {
            seekTooFastUtil.reset()
            return false
        }
        if (mediaController.needCheckTooFast() && seekTooFastUtil.isTooFast()) {
            log("checkRun tooFast4Check point=$point")
            return false
        }
        pausePromptPresenter.getPrimaryBar()?.post {
            log("checkRun point=$point state=$s ")
            runPoint(mediaController, point, false, s)
        }
        if (s == 13) {
            log("checkRun point=$point")
        }
        return true
    }
    /**
     * 执行点对应的动作（暂停弹窗 / 弹出题 / 跳转结束点 / 显示关联数据）。
     */
    private fun runPoint(mediaController: IMediaController, point: Remark, force: Boolean, @StateType s: Int): Boolean {
        // Without force the result is false except in the jump branch, which always returns true.
        // With force it is false only when no branch acted, and seekToEndPoint uses this to
        // restart playback.
        var repeat = force
        val action = if (force) " .e. runPoint " else " runPoint "
        val state = " state=" + when (s) {
            11 -> "play "
            12 -> "seek "
            13 -> "Resume "
            else -> "$s "
        }

        // 弹出题
        val isPopExam = if (point.isExam() && usedHelper.canUse(point, 0)) {
            seekTooFastUtil.delayNext()
            usedHelper.markFlag(point, 0)
            pausePromptPresenter.reset()
            // Progress ticks (11) dispatch as progress; seek and resume dispatch as a seek.
            if (s == 11) {
                autoHelper.dispatchBeforeProgress(point, point.positionMs)
            } else {
                autoHelper.dispatchBeforeSeek(point, point.positionMs)
            }
        } else false

        val autoDisplay = shouldAutoDisplay(point)
        log("$action$state id=${point.id} ms=${point.positionMs} used=${getUsedState(point)} autoDisplay=$autoDisplay")

        if (isPopExam) {
            log("$action$state when isPopExam")
            usedHelper.markFlag(point, 1)
        } else if (point.hasDatum(0) && autoDisplay) {
            log("$action$state when hasDatum")
            seekTooFastUtil.delayNext()
            usedHelper.markFlag(point, 0)
            pausePromptPresenter.showRemark(point)
            pausedWaitingForPoint = true
            launchDatum(point)
        } else if (point.hasDatum(1) && point.isPause()) {
            log("$action$state when isPause")
            showPausePoint(point, mediaController, action + state)
        } else if (point.hasDatum(2) && point.isJumpRealStart()) {
            seekTooFastUtil.delayNext()
            usedHelper.markFlag(point, 2)
            pausePromptPresenter.reset()
            lastPoint = null
            seekToEndPoint(mediaController, point.endId, s)
            log("$action$state after seekEnd id=${point.endId} used=${getUsedState(point)}")
            return true
        } else {
            log("$action$state when else")
            repeat = false
            pausePromptPresenter.reset()
        }

        // 标记點的某些功能已使用
        if (!autoDisplay) usedHelper.markFlag(point, 0)
        if (!point.isPause()) usedHelper.markFlag(point, 1)
        if (!point.isJumpRealStart()) usedHelper.markFlag(point, 2)

        this.lastPoint = if (usedHelper.isFullyUsed(point)) null else point

        val lastLog = lastPoint?.id
        val pointLog = point.id
        log("$action$state result=$repeat last=$lastLog id=$pointLog used=${getUsedState(point)}")
        return repeat
    }


    /**
     * Moves playback to the point whose pointId equals endId and runs it with force; if no such
     * point exists, playback stays where it is.
     */
    private fun seekToEndPoint(
            mediaController: IMediaController,
            endId: Long,
            @StateType s: Int
    ) {
        seekingToPoint = true
        // Drops any pending explicit target so it cannot redirect a later seek.
        NoteTargetSupplier.clear()
        val endPoint = getAllPoints().find {
            it.pointId == endId
        }
        if (endPoint == null) {
            seekingToPoint = false
            if (mediaController.needCheckTooFast()) seekTooFastUtil.isTooFast()
            log(" seekEnd: miss jump end point id=$endId")
            return
        }
        // The finally block restores seekingToPoint and calls the check throttle even if seekTo or
        // runPoint throws; the isTooFast result is discarded.
        try {
            log(" seekEnd: point id=$endId seekTo${endPoint.get()}")
            mediaController.seekTo(endPoint.get())
            val repeat = runPoint(mediaController, endPoint as Remark, true, s)
            // If the end point triggered nothing, playback resumes from it and the prompt
            // presenter is reset.
            if (!repeat) {
                mediaController.start()
                pausePromptPresenter.reset()
            }
        } finally {
            seekingToPoint = false
            if (mediaController.needCheckTooFast()) seekTooFastUtil.isTooFast()
        }
    }

    /**
     * Returns true when the seek was dropped as a too-fast click or handed to seekToPoint, which
     * performs the seek itself. Returns false after clearing used flags and AutoHelper state when
     * no target point applies.
     */
    override fun onBeforeSeek(mediaController: IMediaController, positionMs: Long): Boolean {
        log("onBeforeSeek positionMs=$positionMs ")
        if (mediaController.needCheckTooFast() && clickTooFastUtil.isTooFast()) {
            if (!seekingToPoint) {
                log("onBeforeSeek return true tooFast4ClickSeek ")
                return true
            }
        }
        pausePromptPresenter.reset()
        this.pausedWaitingForPoint = false
        // An explicit target from NoteTargetSupplier wins over a point found near positionMs.
        getSeekTarget(positionMs)?.let { point ->
            log("onBeforeSeek seekTo id=${point.id}")
            return seekToPoint(mediaController, point)
        }
        log("onBeforeSeek return false ")
        reset()
        return false
    }

    /**
     * Clears all used marks, lastPoint and AutoHelper state so every point can fire again; the
     * pending explicit target is only logged, not cleared.
     */
    override fun reset() {
        val last = lastPoint?.positionMs
        val target = NoteTargetSupplier.getTarget()?.positionMs
        log("reset last=$last target=$target")

        usedHelper.reset()
        lastPoint = null
        autoHelper.resetAll()
    }

    /**
     * Resets only when at least one non-deleted point lies within 100 ms of ms.
     */
    override fun resetAtPosition(ms: Long) {
        findPointsAt(ms)?.takeIf { it.isNotEmpty() }?.let {
            log("resetIfPoint run reset")
            reset()
        }
    }

    /**
     * Ticks while stopped clear the waiting flag and never trigger points.
     */
    override fun onPlaybackProgress(mediaController: IMediaController, positionMs: Long): Boolean {
        if (!mediaController.isPlaying) {
            pausedWaitingForPoint = false
            return false
        }

        if (positionMs < 1000) {
            if (PathUtil.isDebuggableApp()) {
                val waitPause = pausedWaitingForPoint
                log("onCurrentWhole pos=$positionMs isPlay=true isWaitPause=$waitPause")
            }
        }


        if (pausedWaitingForPoint) {
            return false
        }
        return checkAndRunPoint(mediaController, positionMs, 11)
    }

    /**
     * Resume first replays lastPoint, always returning true, so that point's remaining slots can
     * act. Otherwise it checks the current position and resets the prompt when nothing is found.
     */
    override fun onBeforeResume(mediaController: IMediaController): Boolean {
        val playing = mediaController.isPlaying
        val current = mediaController.currentPosition
        log("onBeforeResume isPlay=$playing current=$current")
        this.pausedWaitingForPoint = false
        seekTooFastUtil.delayNext(50)
        val point = lastPoint
        return if (point != null) {
            log("onBeforeResume mLastPoint=$point")
            runPoint(mediaController, point, false, 13)
            true
        } else {
            val ret = checkAndRunPoint(mediaController, mediaController.currentPosition, 13)
            if (!ret) {
                pausePromptPresenter.reset()
            } else {
                log("onBeforeResume checkRun()=$ret")
            }
            ret
        }
    }

    private fun pauseController(mediaController: IMediaController) {
        log("pauseController current=${mediaController.currentPosition}")
        pausedWaitingForPoint = true
        mediaController.pause()
    }

    /**
     * Marks slot 1 before pausing so the same pause is not shown twice; pauseController also sets
     * the waiting flag.
     */
    private fun showPausePoint(point: Remark, mediaController: IMediaController, action: String) {
        seekTooFastUtil.delayNext()
        usedHelper.markFlag(point, 1)
        pauseController(mediaController)
        pausePromptPresenter.showRemark(point)
        log("$action showPauseBar ")
    }

    /**
     * Picks the first point near ms, in getAllPoints order, that getActionPoint accepts; returns
     * null when none qualify.
     */
    private fun findActionPoint(ms: Long): Remark? {

        val range = findPointsAt(ms)
        range ?: return null
        if (PathUtil.isDebuggableApp()) {
            val size = range.size
            log("findActionPoint ms=$ms size=$size")
        }
        range.forEach {
            val point = getActionPoint(it as Remark)
            if (point != null) return point
        }
        return null
    }

    /**
     * Points that are neither pause nor jump-start are never found by position, however unused
     * they are.
     */
    private fun getActionPoint(point: Remark): Remark? {
        if (PathUtil.isDebuggableApp()) {
            val id = point.id
            val used = isPointUsed(point)
            val isPause = point.isPause()
            val isJumpRealStart = point.isJumpRealStart()
            log("getActionPoint id=$id isUsed=$used isPause=$isPause isJumpStart=$isJumpRealStart")
        }
        return if (!isPointUsed(point) && (point.isPause() || point.isJumpRealStart())) point else null
    }

    private fun getSeekTarget(targetInsideMs: Long): Remark? {
        val targetInside = NoteTargetSupplier.getTarget()
        return targetInside ?: findActionPoint(targetInsideMs)
    }

    /**
     * The window is strictly under 100 ms either side: with a point at 5000, ms 5099 matches but
     * 5100 does not. Returns null rather than an empty list.
     */
    private fun findPointsAt(ms: Long): ArrayList<IDoublePoint>? {
        val list = getAllPoints()
        val range = ArrayList<IDoublePoint>()
        for (point in list) {
            if (point is Remark) {
                if (abs(point.get() - ms) < 100 && !point.isDeleted) {
                    range.add(point)
                }
            }
        }
        if (range.isEmpty()) {
            return null
        }
        return range
    }


    /**
     * Only notes from dataSource.getNotes(5) that implement IDoublePoint are considered.
     */
    private fun getAllPoints(): ArrayList<IDoublePoint> {
        val list = ArrayList<IDoublePoint>()
        list.addAll(dataSource.getNotes(5).filterIsInstance<IDoublePoint>())
        return list
    }


    private fun getUsedState(point: Remark): String {
        return usedHelper.describe(point)
    }

    private fun isPointUsed(point: PointId): Boolean {
        return usedHelper.isFullyUsed(point)
    }

    /**
     * Auto display needs the point's own flag plus some media: an image of type 1, a video or an
     * audio.
     */
    private fun shouldAutoDisplay(point: Remark): Boolean {
        if (!point.isAutoDisplay()) return false
        if (point.hasImage(1)) return true
        if (point.remark?.hasVideo() == true) return true
        if (point.remark?.hasAudio() == true) return true
        return false
    }

    private fun Remark.hasDatum(type: Int): Boolean {
        return usedHelper.canUse(this, type)
    }


    /**
     * Media is tried in the order image, video, audio, and only the first one present is launched.
     */
    private fun launchDatum(point: Remark) {
        if (point.hasImage(1)) {
            pictureActivityLauncher.launch(
                    NotePictureActivity.Companion.ActivityInput(
                            arrayListOf(point),
                            false,
                            0,
                            0,
                            false
                    )
            )
            return
        }
        val view = pausePromptPresenter.getPrimaryBar() ?: return
        val context = view.context ?: return
        if (point.remark?.hasVideo() == true) {
            val info = point.getVideo()!!
            var url = info.url
            // Falls back to url720p when the main url is empty; if both are empty, nothing is
            // started. The last argument is the inverse of the point's auto-play flag.
            if (url.isEmpty()) url = info.url720p ?: ""
            if (url.isNotEmpty()) {
                VideoPlayActivity.startWithState(context, url, info.url720p, !point.isAutoPlay())
            }
            return
        }
        // Audio needs a BaseActivity context for its fragment manager. If the host implements
        // IGetMediaController, its player is paused while the dialog shows and started again on
        // dismiss.
        if (point.remark?.hasAudio() == true && context is BaseActivity) {
            point.getAudio()?.url?.let { url ->
                if (context is IGetMediaController) context.getPlayController()?.pause()
                MP3DialogFragment.newInstance(url, object : MP3DialogFragment.OnDismissListener {
                    override fun onDismiss() {
                        if (context is IGetMediaController) context.getPlayController()?.start()
                    }
                }, point.isAutoPlay()).show(context.supportFragmentManager, "MP3DialogFragment")
            }
            return
        }
    }

    /**
     * 先执行点的动作，未被处理时直接 seek 到该点。
     */
    fun seekToPoint(mediaController: IMediaController, point: Remark): Boolean {
        log("seekEx id=${point.id} ms=${point.positionMs} current=${mediaController.currentPosition}")

        // Without force, runPoint returns true only from the jump branch, which has already gone
        // through seekToEndPoint; every other outcome seeks to this point's own position.
        val ret = runPoint(mediaController, point, false, 12)
        if (ret) {
            log("seekEx after runPoint ")
            return true
        }

        val ms = point.positionMs
        log("seekEx seekTo($ms) ")
        mediaController.seekTo(ms)
        return true
    }

    companion object {
        private fun log(message: String) {
            ControlExManager.log(" preview: ${message}")
        }

        /**
         * 调用来源：11 播放进度，12 seek，13 恢复播放。
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class StateType

    }


}
