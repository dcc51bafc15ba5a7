/*
 * Holds one pending seek-and-play request for an ExoPlayer. prepare() arms it, and when the player
 * reports ready, onPlayerReady() seeks, applies the play state and clears it. An error clears it
 * instead through onPlayerError(). Every path that consumes the request calls reset(), so isDone
 * stops the same request from being applied twice.
 */
package com.drarotix.qun.service.model

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.drarotix.qun.service.AudioBarController
import com.drarotix.qun.service.AudioRoomService
import kotlin.math.max
import kotlin.math.min

/**
 * 音频播放命令
 */
data class Command(
    private var isDone: Boolean = true,
    /**
     * 播放状态（在准备好后生效）
     */
    var isWillPlay: Boolean = true,
    /**
     * 播放时刻
     */
    var positionMs: Int = -1
) {

    /**
     * After reset() positionMs is -1 and isDone is true, so a command counts only after prepare()
     * with a non-negative position.
     */
    fun isSeekable(): Boolean = positionMs >=0 && !isDone

    /**
     * True when nothing is pending, or when the player is within 3000 ms of the target either way;
     * for example, target 10000 and current 8500 differ by 1500, which counts as in sync.
     */
    fun isInSync(player: ExoPlayer) =
        !isSeekable() ||
        Math.abs(positionMs - player.currentPosition) < 3000

    fun onPlayerError() {
        log(" onPlayerError positionMs= $positionMs")
        reset()
    }

    /**
     * @return 是否处理了该命令
     */
    fun onPlayerReady(player: ExoPlayer, audioBarController: AudioBarController): Boolean {
        if (isSeekable()) {
            log(" onPlayerReady isWillPlay=$isWillPlay positionMs= $positionMs")
            // 某些类型（如直播流）没有 duration
            // positionMs 可能大于 duration
            val seekPosition = if (player.duration == C.TIME_UNSET) 0L else min(max(0L, positionMs.toLong()), player.duration)
            if (seekPosition > 0) {
                log(" onPlayerReady positionMs= $positionMs seekPosition=$seekPosition")
                player.seekTo(seekPosition)
                audioBarController.sendPlayBroadcast()
            }
            // The play state is applied even when no seek happened.
            player.playWhenReady = isWillPlay
            reset()
            return true
        }
        return false
    }

    fun prepare(positionMs: Int, willPlay: Boolean) {
        this.isDone = false
        this.isWillPlay = willPlay
        this.positionMs = positionMs
        log(" prepare $this")
    }

    fun reset() {
        isDone = true
        isWillPlay = true
        positionMs = -1
    }

    companion object{
        private fun log(s: String){
            AudioRoomService.logDebug(" <Command> $s")
        }
    }
}
