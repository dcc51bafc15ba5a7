/*
 * Holds one student's report row as parsed by Gson, with value equality and hashing over all ten
 * fields.
 */
package com.drarotix.qun.activity.room.report

import com.google.gson.annotations.SerializedName

class Student {

    /**
     * Numeric fields start at 0, and that value remains when the reply lacks the key.
     */
    @SerializedName("answer_count")
    var answerCount = 0

    @SerializedName("answer_right_count")
    var answerRightCount = 0

    @SerializedName("exam_id")
    var examId = 0L

    @SerializedName("exam_is_committed")
    var examIsCommitted = 0

    @SerializedName("subjective_status")
    var subjectiveStatus = 0

    @SerializedName("exam_score")
    var examScore = 0

    @SerializedName("learn_duration")
    var learnDuration = 0

    /**
     * lateinit: reading it before Gson sets it throws, and equals, hashCode and toString all read
     * it, as they also read userName.
     */
    @SerializedName("middle_test_ratio")
    lateinit var middleTestRatio: String

    @SerializedName("uid")
    var uid = 0L

    @SerializedName("user_name")
    lateinit var userName: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Student) return false
        // Compares field by field; the String fields use ==, which compares content.
        return answerCount == other.answerCount && answerRightCount == other.answerRightCount
                && examId == other.examId && examIsCommitted == other.examIsCommitted
                && subjectiveStatus == other.subjectiveStatus && examScore == other.examScore
                && learnDuration == other.learnDuration && middleTestRatio == other.middleTestRatio
                && uid == other.uid && userName == other.userName
    }

    override fun hashCode(): Int {
        // Folds in the same fields that equals compares, multiplying by 31 at each step with Int
        // overflow wrapping; for example, answerCount 1 and answerRightCount 2 give 1 * 31 + 2 =
        // 33 after the second step.
        var result = answerCount
        result = result * 31 + answerRightCount
        result = result * 31 + examId.hashCode()
        result = result * 31 + examIsCommitted
        result = result * 31 + subjectiveStatus
        result = result * 31 + examScore
        result = result * 31 + learnDuration
        result = result * 31 + middleTestRatio.hashCode()
        result = result * 31 + uid.hashCode()
        result = result * 31 + userName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Student(answerCount=$answerCount, answerRightCount=$answerRightCount, examId=$examId, " +
                "examIsCommitted=$examIsCommitted, subjectiveStatus=$subjectiveStatus, examScore=$examScore, " +
                "learnDuration=$learnDuration, middleTestRatio=$middleTestRatio, uid=$uid, userName=$userName)"
    }
}
