/*
 * Extension predicates that sort a ChapterItem into display states by comparing its liveStatus,
 * isReplay, replayStartTime and learnMethod codes. The open and before-open checks compare
 * startTime with the current clock plus one hour.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import com.drarotix.qun.utils.TimeUtil

/**
 * 等待回放
 */
fun ChapterItem.isWaitReplay(): Boolean {
    return liveStatus == 2 && isReplay == 0 && replayStartTime > 10000L
}

/**
 * 可以回看了
 */
fun ChapterItem.isEnableReplay(): Boolean {
    return liveStatus == 2 && isReplay == 1 && replayStartTime > 10000L
}

/**
 * 开课
 */
fun ChapterItem.isOpen() = liveStatus == 0 && (TimeUtil.toMillis(startTime) <= System.currentTimeMillis() + 60 * 60 * 1000)

/**
 * 错过
 */
fun ChapterItem.isMissed() = liveStatus == 3

/**
 * 即将开课,一个小时外才显示，内不显示，进直播间了
 */
fun ChapterItem.isBeforeOpen() = liveStatus == 0 && (TimeUtil.toMillis(startTime) > System.currentTimeMillis() + 60 * 60 * 1000)

/**
 * 考试
 */
fun ChapterItem.isExam() = learnMethod == 9

/**
 * 考试 未到时间
 */
fun ChapterItem.isBeforeExam() = learnMethod == 9 && (System.currentTimeMillis() < TimeUtil.toMillis(startTime))

/**
 * 可以点击
 */
fun ChapterItem.isClickPlay() = learnMethod in intArrayOf(7,8)
