/*
 * Defers and merges video seeks. Every request goes into one NextCommand, and only the latest
 * target is kept. checkPendingSeek runs it once the player is in playback and not already seeking,
 * and onPrepared retries a target the player stored while it was unprepared. onCompleted then
 * applies the play or pause state recorded by delayPlayState and clears the command, unless a
 * newer target arrived after the seek began. A seek running over 60 seconds is treated as failed,
 * and the recorded state is applied directly.
 */
package com.drarotix.qun.activity.room.widget

import androidx.annotation.Keep
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import kotlin.math.abs

/**
 * 延时执行跳转操作
 * 1.用户拖动滚动条时，可以会发送多次 seekingTo ，这里只执行最后一次的 seekingTo
 * 2.执行过跳转之后，如果当前时间大于接收到跳转动作的时间，重置 cmd
 * 3.在网速慢时调用 seekTo 可能一直都没有回调 onSeekComplete 回调
 */
class SeekHelper(view: IVideoPlayer) {
    private val player = view
    private var enabled = true
    private var seekStartMs = 0L
    /**
     * While true, delayPlayState returns false, so the play and pause calls this class makes
     * itself take effect at once instead of being deferred again.
     */
    private var suppressCallbacks = false
    private val nextCommand = NextCommand()

    companion object {
        fun log(text: String) {
            ControlExManager.log(" SeekHelper $text ")
        }
    }

    private fun runPendingSeek() {
        performSeek()
    }

    private fun performSeek() {
        if (nextCommand.isEmpty()) return

        log("execSeek target=${nextCommand.targetMs}")

        //下面方法可能同步成功，也可能是异步返回
        val target = nextCommand.targetMs
        // When the seek starts, the player's seek-when-prepared value becomes -1 so onPrepared
        // won't repeat it. Otherwise the target is stored there, and onPrepared copies it back
        // into the command.
        player.setMSeekWhenPrepared(if (player.isSeekPossible(target) && player.seekTo(target) == 0) {
            seekStartMs = System.currentTimeMillis()
            -1L //设置为 -1 可以避免被执行第二次
        } else target)
    }

    private fun isSeekTimedOut(): Boolean {
        val current = System.currentTimeMillis()
        //seek 超过60秒，视为失败
        return current - seekStartMs > 60_000L && seekStartMs > 0L
    }

    private fun isPlayerIdle(): Boolean {
        // True means not ready: checkPendingSeek waits while the player is out of playback or a
        // seek is still running.
        return (!player.isInPlayback() || player.isSeekInProgress())
    }

    private fun onSeekFailed() {
        val cmd = nextCommand
        log("onSeekFailed nextPause=${cmd.nextPause}")
        suppressCallbacks = true
        if (cmd.nextPause) {
            player.pause()
        } else {
            player.start()
        }
        reset()
        suppressCallbacks = false
    }

    private fun reset() {
        log("reset ")
        seekStartMs = 0L
        player.setMSeekWhenPrepared(-1)
        nextCommand.clear()
    }

    @Synchronized
    fun checkPendingSeek() {
        if (isSeekTimedOut()) {
            seekStartMs = 0L  //先清除掉标记，避免被执行多次
            onSeekFailed()
        }

        if (nextCommand.isEmpty()) return

        if (isPlayerIdle()) {
            //未就绪或正在 seek，暂不执行
        } else {
            runPendingSeek()
        }
    }

    @Synchronized
    fun onCompleted(currentMs: Long) {
        val cmd = nextCommand
        log("onCompleted currentMs=$currentMs nextPause=${cmd.nextPause} use ${(System.currentTimeMillis() - seekStartMs)} ms ")
        // existNewTarget is true when a target was stamped after this seek began. For example, the
        // seek started at 1000 and a later drag stamped 1200. The command is then kept for the
        // next checkPendingSeek, and only seekStartMs is cleared.
        if (!cmd.existNewTarget(seekStartMs)) {
            if (cmd.isEmpty()) {
                //因为设置为 -1 来避免执行 onPrepared 代码
                log("onCompleted isEmpty ")
            } else if (cmd.nextPause) {
                //获取到Seek成功标识时，再执行播放->暂停
                log("onCompleted start ")
                suppressCallbacks = true
                player.start()
                suppressCallbacks = false
                Thread.sleep(50)
                log("onCompleted pause ")
                suppressCallbacks = true
                player.pause()
                reset()
                suppressCallbacks = false
            } else {
                reset()
            }
        }
        seekStartMs = 0
    }

    fun onPrepared() {
        log("onPrepared mSeekWhenPrepared=${player.getMSeekWhenPrepared()} targetMs=${nextCommand.targetMs}")
        if (player.getMSeekWhenPrepared() >= 0) {
            nextCommand.targetMs = player.getMSeekWhenPrepared()
        }
        if (nextCommand.targetMs >= 0) {
            performSeek()
        }
    }

    /**
     * @return true 代表 play/pause 的设置会延时执行
     */
    fun delayPlayState(isPlay: Boolean): Boolean {
        // When enabled is false or suppressCallbacks is true, the if is not evaluated, so
        // nextPause stays unchanged and false is returned.
        val result = enabled && !suppressCallbacks && if (!player.isInPlayback()) {
            nextCommand.nextPause = !isPlay
            true
        } else {
            nextCommand.nextPause = false
            false
        }
        log("playStateDelay result=$result isPlay=$isPlay nextPause=${nextCommand.nextPause}")
        return result
    }

    fun setSeekEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @Keep
    data class NextCommand(
        var nextPause: Boolean = false
    ) {
        private var targetTs = 0L
        /**
         * The setter stamps targetTs with the wall-clock time for non-negative targets and 0
         * otherwise, so clear() also makes isEmpty() true.
         */
        var targetMs: Long = -1000L
            set(value) {
                field = value
                targetTs = if (value >= 0) System.currentTimeMillis() else 0L
            }

        fun asSame(ms: Long): Boolean {
            // Matches within 30 ms. For example, target 5000 and 5020 differ by 20, giving true; a
            // negative target never matches.
            return abs(ms - targetMs) < 30 && targetMs >= 0
        }

        fun clear() {
            targetMs = -1000L
            nextPause = false
        }

        fun existNewTarget(ms: Long): Boolean {
            return targetTs > ms && !isEmpty()
        }

        fun isEmpty(): Boolean {
            return targetTs == 0L || targetMs < 0
        }
    }
}
