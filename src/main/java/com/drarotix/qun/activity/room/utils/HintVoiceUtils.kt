package com.drarotix.qun.activity.room.utils

import android.app.Activity
import android.content.Context
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.service.AudioRoomHelper
import com.drarotix.qun.utils.AppUtils

/**
 * 试听提示音 of the audio room's chapters (the room twin of
 * classCenter.courseDetail.chapter.HintVoiceUtils): when a trial ends, a cached hint voice file is
 * played.
 */
object HintVoiceUtils {

    /**
     * The trial of an unpaid chapter is used up. The limit is in seconds and timeMs in
     * milliseconds, so 30000 ms against a limit of 30 counts; a limit of 0 means no limit.
     */
    @JvmStatic
    fun isPreviewEnd(context: Context?, chapterItem: ChapterItem, timeMs: Long): Boolean {
        return chapterItem.allowTest > 1
                && chapterItem.trialLimit > 0
                && chapterItem.trialLimit <= timeMs / 1000
                && chapterItem.isPaid != 1
    }

    /**
     * A logged-in user reached the trial limit of a chapter that allows no full test.
     */
    @JvmStatic
    fun isChapterEnd(context: Context?, chapterItem: ChapterItem, timeMs: Long): Boolean {
        return chapterItem.allowTest < 2
                && AppUtils.isLoggedIn()
                && chapterItem.trialLimit > 0
                && timeMs >= chapterItem.trialLimit * 1000L
    }

    /** 试听时间提示音1 */
    @JvmStatic
    fun playPreviewEndHint(context: Context?) {
        play(context, "{C8FFDE90-8B6B-49AE-24EE-AC3C03BED529}")
    }

    /** 试听时间提示音2 */
    @JvmStatic
    fun playChapterEndHint(context: Context?) {
        play(context, "{B92BF7BD-4651-A009-38F1-1D394612BDB0}")
    }

    /** 试听时间提示音3, when a chapter has been played to its end. */
    @JvmStatic
    fun playHint(activity: Activity?) {
        play(activity, "{3910F7B7-BBCE-BF9F-9440-BE1B65C22EFA}")
    }

    /** The hint is the cached voice file kept under that id. */
    private fun play(context: Context?, key: String) {
        VoicePlayManager.play(context, AudioRoomHelper.getText(key))
    }
}
