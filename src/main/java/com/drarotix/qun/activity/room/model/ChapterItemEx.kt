/*
 * Extension predicates decide a chapter's live, replay and AI state from its fields and
 * OnlineData.currentTime(), which the code treats as milliseconds against second-based fields.
 * Several checks build on others: isPureAi and isAiWithReplay depend on isReplayOngoing, and
 * getAccessTime gates isBeforeStartWindow and isNotStartedYet.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.TimeUtil

// ===== Online Status =====

fun ChapterItem.isBeforeStartWindow(): Boolean = OnlineData.currentTime() < getAccessTime()

/**
 * A startTime of 0 means unset, so such a chapter is never upcoming.
 */
fun ChapterItem.isUpcoming(): Boolean =
    startTime > 0 && OnlineData.currentTime() < startTime * 1000

// ===== Learn Icon =====

fun ChapterItem.getLearnIconRes(): Int = when (learnMethod) {
    // Any learn method not listed, such as 5 or 10, gets the same chapter video icon as 2, 4, 6
    // and 7.
    1, 3 -> R.drawable.img_live_video
    2, 4, 6, 7 -> R.drawable.img_chapter_video
    8 -> R.drawable.img_audio
    9 -> R.drawable.img_test
    11 -> R.drawable.img_data_package
    else -> R.drawable.img_chapter_video
}

// ===== Live Status =====

fun ChapterItem.isLiveEnded(): Boolean = LiveStateUtil.end(liveStatus)

fun ChapterItem.hasReplay(): Boolean = replayStartTime > 0

/**
 * Unlike isReplayOver, this accepts any positive replayStartTime and any status LiveStateUtil.end
 * accepts.
 */
fun ChapterItem.isReplayExpired(): Boolean =
    LiveStateUtil.end(liveStatus)
        && hasReplay()
        && OnlineData.currentTime() > TimeUtil.toMillis(replayEndTime)

// ===== AI Status =====

fun ChapterItem.isAiChapter(): Boolean = isAI == 1

/**
 * isPureAi and isAiWithReplay never both hold for one chapter.
 */
fun ChapterItem.isPureAi(): Boolean = isAiChapter() && !isAiWithReplay()

fun ChapterItem.isAiWithReplay(): Boolean = isAiChapter() && isReplayOngoing()

/**
 * Roles 1 and 4 count as managers, while isCourseOwner accepts only 1; a null courseBean gives
 * false.
 */
fun ChapterItem.isCourseManager(): Boolean =
    courseBean?.role == 1
        || courseBean?.role == 4

/**
 * Times of 1000 or less are treated as unset.
 */
fun ChapterItem.hasAiWindow(): Boolean =
    aiStartTime > 1000 && aiEndTime > 1000 && isAiChapter()

fun ChapterItem.isInAiTime(): Boolean {
    // Bounds are inclusive: aiStartTime 1000, aiEndTime 2000 and a current time of 2000000 ms give
    // 2000 seconds, so true.
    val nowSeconds = OnlineData.currentTime() / 1000
    return aiStartTime <= nowSeconds && nowSeconds <= aiEndTime
}

fun ChapterItem.isInAiOpenWindow(): Boolean {
    // The window opens aiOpenSecond seconds before aiStartTime: start 5000 and aiOpenSecond 600
    // give 4400 through 5000.
    val start = aiStartTime.toLong() - aiOpenSecond
    val end = aiStartTime.toLong()
    val nowSeconds = OnlineData.currentTime() / 1000
    return start <= nowSeconds && nowSeconds <= end
}

fun ChapterItem.isPaid(): Boolean = isPaid == 1

// ===== Replay Status =====

fun ChapterItem.isReplayOver(): Boolean =
    liveStatus == 2
        && replayStartTime > 10000
        && OnlineData.currentTime() > replayEndTime * 1000

/**
 * Requires isReplay 1, whereas isReplayAvailableLive requires isReplay 0.
 */
fun ChapterItem.isReplayOngoing(): Boolean =
    liveStatus == 2
        && isReplay == 1
        && replayStartTime > 10000
        && OnlineData.currentTime() < replayEndTime * 1000

fun ChapterItem.isCourseOwner(): Boolean =
    courseBean?.role == 1

fun ChapterItem.hasNextSegment(): Boolean =
    isEndedWithoutReplay() && nextSegment != null && nextSegment!!.startTime > 0

// ===== Composite Checks =====

fun ChapterItem.isReplayAvailableLive(): Boolean =
    (LearnMethod.isLive(learnMethod) || isAiChapter())
        && LiveStateUtil.end(liveStatus)
        && hasReplay()
        && isReplay == 0
        && OnlineData.currentTime() < TimeUtil.toMillis(replayEndTime)

/**
 * With the 10000 threshold, a positive replayStartTime below it still counts as no replay here,
 * though hasReplay would be true.
 */
fun ChapterItem.isLiveNoReplay(): Boolean =
    liveStatus == 2 && replayStartTime < 10000

fun ChapterItem.isLiveOrPaused(): Boolean =
    LiveStateUtil.living(liveStatus) || LiveStateUtil.pause(liveStatus)

fun ChapterItem.hasNoReplayStart(): Boolean = replayStartTime == 0L

/**
 * True only once the access time has passed while the live has still not started.
 */
fun ChapterItem.isNotStartedYet(): Boolean =
    LiveStateUtil.notStart(liveStatus)
        && OnlineData.currentTime() >= getAccessTime()

/**
 * AI chapters open aiOpenSecond seconds before startTime, others 3600 seconds before: a non-AI
 * startTime of 10000 gives TimeUtil.toMillis(6400).
 */
fun ChapterItem.getAccessTime(): Long {
    if (isAiChapter()) {
        return TimeUtil.toMillis(startTime - aiOpenSecond)
    }
    return TimeUtil.toMillis(startTime - 3600)
}

fun ChapterItem.isEndedWithoutReplay(): Boolean =
    LiveStateUtil.end(liveStatus) && hasNoReplayStart()
