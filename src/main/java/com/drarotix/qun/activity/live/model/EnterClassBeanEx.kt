/*
 * Derives connection limits and role checks for an EnterClassBean from its learnMethod,
 * live_status, category, day and role flags.
 */
package com.drarotix.qun.activity.live.model

/** 最大的连麦人数 */
val EnterClassBean.maxInteract: Int
    get() {
        // Audio live gives 20; in other classes a compere gets 3 and anyone else gets 4, since
        // isCompere false gives 3 + 1.
        return when {
            // 双创直播 最多可一个老师+两个学生 总数3个
            LearnMethod.isDoubleVideo(this) -> 3
            LearnMethod.isAudioLive(this) -> 20
            else -> 3 + if (isCompere) 0 else 1
        }
    }

/** 最大可显示的数 （包含老师） */
val EnterClassBean.maxInteractContainCompere: Int
    get() {
        // Unlike maxInteract, the fallback here is 4 whatever isCompere is.
        return when {
            // 双创直播 最多可一个老师+两个学生 总数3个
            LearnMethod.isDoubleVideo(this) -> 3
            LearnMethod.isAudioLive(this) -> 20
            else -> 4
        }
    }

/**
 * True only for a teacher whose class is an audio live or a record, as judged by the isAudioLive
 * and isRecord extensions below.
 */
fun EnterClassBean.isMainSpeaker(): Boolean {
    return isTeacher && (isAudioLive() || isRecord())
}

fun EnterClassBean.isInteractRoomManager(): Boolean {
    return isTeacher && LearnMethod.isAudioLive(this)
}

/** 是否进行中或回放中 */
fun EnterClassBean.isInLesson() = live_status == LiveStateUtil.State.LIVING || live_status == LiveStateUtil.State.PAUSE

// 是否是图书
fun EnterClassBean.isBook() = category == 6

/** 是否直播回放 */
fun EnterClassBean.isRecord() = learnMethod == 2 || learnMethod == 4

/** 是否语音直播 */
fun EnterClassBean.isAudioLive() = learnMethod == LearnMethod.AUDIO_HANDOUT

/** 是否可回放 */
fun EnterClassBean.isEnableReplay() = day > 0
