/*
 * Adds state and role queries to EnterClassModel, mostly reading learnMethod, liveStatus and the
 * isMaster and isTeacher flags. isCurrentPush matches a push JSON payload against the model's
 * course and chapter. isOpen combines liveStatus with the current clock, and getMaxInteract
 * repeats the bean's connection limit for callers that only hold a model.
 */
package com.drarotix.qun.activity.live.model

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.TimeUtil
import org.json.JSONObject

/** 是否班主任或者助教 */
fun EnterClassModel.isAssistant(): Boolean {
    return isMaster && !isTeacher
}

/** 是否上课中 */
fun EnterClassModel.isLearning(): Boolean = liveStatus == LiveStateUtil.State.LIVING

/** 是否语音直播 */
fun EnterClassModel.isAudioLive() = learnMethod == LearnMethod.AUDIO_HANDOUT

/** 是否老师主讲端（只有老师且是回放与语音直播才算） */
fun EnterClassModel.isMajorDevice() = isTeacher && (isRecordLesson() || isAudioLive())

/** 是否是Push周期内 */
fun EnterClassModel.isCurrentPush(payload: JSONObject): Boolean {
    // The model's own courseId and chapterId are passed as the fallback values, and both ids must
    // match for the result to be true.
    val pushCourseId = SJ.optLong(payload, "course_id", courseId)
    val pushChapterId = SJ.optLong(payload, "chapter_id", chapterId)
    return courseId == pushCourseId && chapterId == pushChapterId
}

/** 是否开课提醒 */
fun EnterClassModel.isOpen(): Boolean =
    liveStatus == LiveStateUtil.State.NOT_START &&
            TimeUtil.toMillis(startTime) <= System.currentTimeMillis() + 60 * 60 * 1000 //直播未开始时，直播开始前1小时，显示“进入直播”按钮

/** 是否是 音频点播 或者 视频点播 */
fun EnterClassModel.isOrder(): Boolean = learnMethod == LearnMethod.ORDER_AUDIO || learnMethod == LearnMethod.ORDER_VIDEO

/** 是否是 音频点播 */
fun EnterClassModel.isOrderAudio() = learnMethod == LearnMethod.ORDER_AUDIO

/** 是否是 视频点播 */
fun EnterClassModel.isOrderVideo() = learnMethod == LearnMethod.ORDER_VIDEO

/**
 * True whenever Macro.isNotEmptyString rejects the token.
 */
fun EnterClassModel.isTokenEmpty() = !Macro.isNotEmptyString(token)

/** 最大的连麦人数（同 EnterClassBean.maxInteract） */
fun getMaxInteract(model: EnterClassModel): Int {
    // Same branches as EnterClassBean.maxInteract, but it uses the model's own isDoubleVideo; for
    // example, a non-compere in an ordinary class gets 3 + 1 = 4.
    return when {
        // 双创直播 最多可一个老师+两个学生 总数3个
        model.isDoubleVideo() -> 3
        model.isAudioLive() -> 20
        else -> 3 + if (model.isCompere) 0 else 1
    }
}
