package com.drarotix.qun.activity.live.test.question.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Summary of a test paper (data_info of the exam request), handed between the test screens as a
 * parcelable: examStatus 3 means it can be reviewed, 5 that nothing opens; answerTime is the
 * answering time in minutes, startTime in seconds.
 */
@Parcelize
class PaperDescription(
    var name: String = "",
    var answerTime: Long = 0,
    var restTime: Long = 0,
    var score: String = "",
    var choseCount: Long = 0,
    var unchoseCount: Long = 0,
    var examStatus: Int = 0,
    var examName: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0,
    var type: Int = 0,
    var id: Int = 0,
    var courseId: Int = 0,
    var chapterId: Int = 0,
    var paperId: Int = 0
) : Parcelable {

    /** The answering time left, in seconds, that the timed answer screen counts down. */
    fun getTimeLimit(): Long = restTime

    fun getPaperType(): Int = type

    fun getBeginTime(): Long = startTime
}
