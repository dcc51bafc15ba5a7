/*
 * Maps integer learn-method codes to class modes and answers yes/no questions about a mode, given
 * an EnterClassModel, an EnterClassBean, a ChapterItem or a raw code. Most checks just compare the
 * code with the constants below. AI courses and chapters skip the code: isVideoOnly then asks
 * RoomBoardSupplier whether a handout exists, isLive treats AI chapters as live, and isOrder
 * treats them as not ordered.
 */
package com.drarotix.qun.activity.live.model

import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isAiChapter
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

/**
 * 上课方法
 */
object LearnMethod {
    const val LIVE_HANDOUT = 1 //直播课堂
    @Deprecated("")
    const val RECORD_HANDOUT = 2 //录播课堂录制
    const val LIVE_ONLY = 3 //只播视频
    @Deprecated("")
    const val RECORD_ONLY = 4 //录播仅视频
    const val AUDIO_HANDOUT = 5//直播仅声音
    const val DOUBLE_VIDEO = 6//双视频
    const val ORDER_VIDEO = 7//节次录播视频
    const val ORDER_AUDIO = 8//节次录播音频
    const val EXAM = 9//课堂测试
    const val DYNAMIC_MATH = 10 //动态数学
    const val MATERIAL = 11 //补充资料
    const val LIVE_CLASSROOM = 16//直播教室课堂


    /**
     * Runtime retention lets the annotation be read by reflection while the app runs.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Lesson

    @JvmStatic
    fun isInteractAreaFixed(model: EnterClassModel): Boolean {
        return model.learnMethod == AUDIO_HANDOUT
    }

    /**
     * A private helper for isOrder(ChapterItem) that is true only for codes 7 and 8.
     */
    private fun isOrder(learnMethod: Int): Boolean {
        return isOrderAudio(learnMethod) || isOrderVideo(learnMethod)
    }

    fun isOrderAudio(learnMethod: Int): Boolean {
        return learnMethod == ORDER_AUDIO
    }

    fun isOrderVideo(learnMethod: Int): Boolean {
        return learnMethod == ORDER_VIDEO
    }

    fun isExam(learnMethod: Int): Boolean {
        return learnMethod == EXAM
    }

    /**
     * Covers codes 1 through 6, so the deprecated recording codes 2 and 4 still count as live,
     * while 7 and above return false.
     */
    fun isLive(learnMethod: Int): Boolean {
        return learnMethod == LIVE_HANDOUT || learnMethod == RECORD_HANDOUT || learnMethod == LIVE_ONLY ||
                learnMethod == RECORD_ONLY || learnMethod == AUDIO_HANDOUT || learnMethod == DOUBLE_VIDEO
    }

    //视频直播？
    fun isLiveVideo(model: EnterClassModel): Boolean {
        // Audio-only live (5) and double video (6) are left out here, unlike in isLive.
        return model.learnMethod == LIVE_ONLY || model.learnMethod == LIVE_HANDOUT

    }

    fun isLiveOnly(model: EnterClassModel): Boolean {
        return model.learnMethod == LIVE_ONLY
    }

    fun isDoubleVideo(model: EnterClassBean): Boolean {
        return model.learnMethod == LearnMethod.DOUBLE_VIDEO
    }

    @JvmStatic
    fun isDoubleVideo(model: EnterClassModel): Boolean {
        return model.learnMethod == LearnMethod.DOUBLE_VIDEO
    }

    fun isAudioLive(model: EnterClassBean): Boolean {
        return model.learnMethod == AUDIO_HANDOUT
    }

    @JvmStatic
    fun isAudioLive(model: EnterClassModel): Boolean {
        return model.learnMethod == AUDIO_HANDOUT
    }

    fun isAudio(model: EnterClassModel): Boolean {
        return model.learnMethod == AUDIO_HANDOUT || model.learnMethod == ORDER_AUDIO
    }

    //单纯视频
    @JvmStatic
    fun isVideoOnly(model: EnterClassModel): Boolean {
        // For AI courses the learn-method code is ignored, and the result is true exactly when
        // RoomBoardSupplier reports no handout.
        return if (model.isAiCourse()) {
            return !RoomBoardSupplier.hasHandout()
        } else model.learnMethod == LearnMethod.LIVE_ONLY || model.learnMethod == LearnMethod.RECORD_ONLY ||
                model.learnMethod == DOUBLE_VIDEO || model.learnMethod == ORDER_VIDEO
    }

    fun isOrder(model: EnterClassModel): Boolean {
        return model.learnMethod == ORDER_AUDIO || model.learnMethod == ORDER_VIDEO
    }

    fun isRecord(model: EnterClassModel): Boolean {
        return model.learnMethod == RECORD_HANDOUT || model.learnMethod == RECORD_ONLY
    }

    fun isExam(chapterItem: ChapterItem): Boolean {
        return chapterItem.learnMethod == EXAM
    }

    fun isLive(chapterItem: ChapterItem): Boolean {
        // AI chapters count as live whatever their code, and otherwise the raw-code check applies.
        return chapterItem.isAiChapter() || isLive(chapterItem.learnMethod)
    }

    fun isOrder(chapterItem: ChapterItem): Boolean {
        // AI chapters are never ordered, even when their code is 7 or 8.
        if (chapterItem.isAiChapter()) {
            return false
        }
        return isOrder(chapterItem.learnMethod)
    }
}
