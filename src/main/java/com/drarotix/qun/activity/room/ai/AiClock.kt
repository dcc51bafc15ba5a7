/*
 * Keeps the playing position of an AI lesson's video, in ms from the moment the video is due, by
 * reading the server clock and correcting it with what the player reports. positionMs is the
 * centre: it prefers the player's own position while it plays and feeds it to updateMediaDiff, so
 * later server-based readings match the player. playState and mediaDiffMs carry state between
 * calls, and every is… check reads positionMs again, so each call may change that state. Unless
 * the model is an AI course, all offsets stay zero.
 */
package com.drarotix.qun.activity.room.ai

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.engine.online.OnlineData
import kotlin.math.abs
import kotlin.math.max

/**
 * 进入教室，按serverTime统一计时，也是视频相对初次进入serverTime的播放毫秒数
 * 状态有：
 *
 * 1. 尚未打开：serverTime-chapterStartTime < -aiOpenSecond
 * 2. 等待中：当前无法获取精确播放位置
 * 3. 播放中：当前从精确播放位置开始
 * 4. 结束：当前播放位置超过结束位置
 */
class AiClock(
    model: EnterClassModel,
    private val getMediaListener: IGetMediaController
) : ILivePosition {
    /**
     * Holds one of the negative PLAY_STATE constants. Once waiting has begun it instead holds the
     * non-negative ms of the first in-range reading taken without a playing player.
     */
    private var playState = PLAY_STATE_INIT
    private var chapterStartMs = 0L
    private var aiOpenSecond = 0
    private var aiFinishSecond = 0
    private var videoAheadSecond = 0
    /**
     * Gap between server time and player position, learned while playing. -1 means none yet, and
     * elapsedMs clamps it at 0.
     */
    private var mediaDiffMs = -1L
    /**
     * When zero or more, durationMs uses this value instead of asking the player or
     * RoomPlaySupplier.
     */
    var seekBaseMs = -1L

    init {
        if (model.isAiCourse()) {
            chapterStartMs = model.chapterStartTime
            aiOpenSecond = model.aiOpenSecond
            aiFinishSecond = model.aiFinishSecond
            videoAheadSecond = model.videoAheadSecond
            log("init currentMs=${positionMs} endMs=$endMs $getMediaListener")
        }
    }

    /**
     * Each read can also change playState and mediaDiffMs, not only report a value.
     */
    val positionMs: Long
        get() {
            // 计算内部逻辑走时
            val currentMs = elapsedMs
            // A negative elapsed time means the video is not due yet, and that negative value is
            // returned as it is.
            if (currentMs >= 0) {
                // 查询统计播放器真实状态
                val player = getMediaListener.getPlayController()
                // While the player is playing, its own position wins over the server estimate.
                if (player != null) {
                    if (player.isPlaying) {
                        if (playState != PLAY_STATE_STARTED) {
                            playState = PLAY_STATE_STARTED
                            log("play started current=${player.currentPosition} duration=${durationMs} $player")
                        }
                        updateMediaDiff(player.currentPosition)
                        return player.currentPosition
                    } else {
                        if (playState == PLAY_STATE_STARTED) {
                            playState = PLAY_STATE_STOPED
                            log("play stopped current=${player.currentPosition} duration=${durationMs} $player")
                        }
                    }
                }

                // Without a playing player the position freezes at the first in-range reading.
                // E.g. from INIT with currentMs 3000, 3000 is stored and later calls return 3000
                // until the player plays. An unknown duration of -1 makes this range empty.
                if (currentMs in 0..durationMs) {
                    if (playState >= 0) {
                        return playState
                    } else if (playState == PLAY_STATE_INIT) {
                        playState = currentMs
                        log("firstRealPlayMs=$playState")
                    }
                }
            }
            return currentMs
        }

    override fun getLivePosition(): Long = positionMs

    // 逻辑走时=服务器时间-初始服务器时间-播放器预热时间（走时可能为负值）
    private val elapsedMs: Long
        get() = OnlineData.currentServerTime() - videoStartMs - max(mediaDiffMs, 0L)

    // 判断是否未知
    fun isPositionUnknown(): Boolean =
        positionMs < 0 || durationMs < 0

    // 是否正常播放中
    fun isInProgress(): Boolean =
        !isPositionUnknown() && !isFinished()

    // 判断是否尚未打开
    fun isBeforeOpen(): Boolean =
        OnlineData.currentServerTime() - chapterStartMs < -aiOpenSecond * 1000

    // 是否已结束
    fun isFinished(): Boolean =
        positionMs>=endMs

    // 当前位置是否包含在播放范围内
    fun isMediaInRange(): Boolean =
        positionMs >= 0 && positionMs <= durationMs

    /**
     * Live and replay positions coincide here, so both conversions return their input.
     */
    override fun toReplayPosition(currentPositionMs: Long): Long =
        currentPositionMs

    override fun toLivePosition(replayPositionMs: Long): Long =
        replayPositionMs

    // 进入教室服务器时间
    private val videoStartMs:Long
        get() = chapterStartMs - videoAheadSecond * 1000

    // 结束位置
    private val endMs:Long
        get() {
            val duration = durationMs
            // An unknown duration gives Long.MAX_VALUE, so isFinished stays false. E.g. 60000 ms
            // of video with aiFinishSecond 30 ends at 90000.
            return if (duration >= 0) duration + aiFinishSecond * 1000L else Long.MAX_VALUE
        }

    // 播放时长
    private val durationMs: Long
        get() = if (seekBaseMs >= 0) seekBaseMs
        else {
            // With no player, or a player duration of 0 or less, RoomPlaySupplier's total is used;
            // -1 means the length is unknown.
            val dura = getMediaListener.getPlayController()?.duration
            if (dura != null && dura > 0) dura
            else {
                val len = RoomPlaySupplier.getTotalDuration()
                if (len > 0) len else -1
            }
        }

    // 根据drift（serverSecond-playMs）不停变化的特性，找出真实播放位置对应服务器时间
    private fun updateMediaDiff(pastMs: Long) {
        // E.g. videoStartMs 90000, server time 95000 and player at 4000 give 1000. Against the
        // initial -1 that differs by 1001, over 500, so it is kept, and elapsedMs falls from 5000
        // to 4000. Changes of 500 ms or less leave the gap as it is.
        val diffMs = OnlineData.currentServerTime() - videoStartMs - pastMs
        if (diffMs > 0 && abs(diffMs - mediaDiffMs) > 500) {
            mediaDiffMs = diffMs
            log("mediaDiffMs=$mediaDiffMs")
        }
    }

    companion object {
        private const val PLAY_STATE_INIT = -1L
        private const val PLAY_STATE_STARTED = -11L
        private const val PLAY_STATE_STOPED = -12L
        /**
         * Sends the text both to Log.d and to SdLogUtils.writeLog under the same tag.
         */
        fun log(text: String) {
            val TAG = "AiClock"
            Log.d(TAG, text)
            SdLogUtils.writeLog(TAG, "\r\n $text")
        }
    }
}
