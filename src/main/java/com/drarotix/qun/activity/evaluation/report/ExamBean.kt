/*
 * Holds one exam entry read from JSON through Gson: its name, score figures, exam time and student
 * count. Most fields are readable but have private setters, while `id` and `studentCount` are
 * fully private. `equals`, `hashCode` and `toString` all cover all eight fields, with nulls
 * allowed throughout.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

class ExamBean {
    @SerializedName("id")
    private var id:String?=null
    @SerializedName("name")
    var name:String?=null
        private set
    /**
     * The score, max, min and average are kept as the JSON strings, so any arithmetic must parse
     * them first.
     */
    @SerializedName("score")
    var score:String?=null
        private set
    @SerializedName("max_score")
    var maxScore:String?=null
        private set
    @SerializedName("min_score")
    var minScore:String?=null
        private set
    @SerializedName("avg_score")
    var avgScore:String?=null
        private set
    /**
     * The exam time is a Long read as-is from "exam_time"; its unit is not converted here.
     */
    @SerializedName("exam_time")
    var examTime:Long?=null
        private set
    @SerializedName("student_count")
    private var studentCount:Int?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExamBean) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (score != other.score) return false
        if (maxScore != other.maxScore) return false
        if (minScore != other.minScore) return false
        if (avgScore != other.avgScore) return false
        if (examTime != other.examTime) return false
        if (studentCount != other.studentCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (score?.hashCode() ?: 0)
        result = 31 * result + (maxScore?.hashCode() ?: 0)
        result = 31 * result + (minScore?.hashCode() ?: 0)
        result = 31 * result + (avgScore?.hashCode() ?: 0)
        result = 31 * result + (examTime?.hashCode() ?: 0)
        // `Int.hashCode()` is the value itself, so this gives the same result as the `?: 0` form
        // used in the other beans.
        result = 31 * result + (studentCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The exam time is printed under the label "ctime" rather than "examTime".
        return "ExamBean(id=$id, name=$name, score=$score, maxScore=$maxScore, minScore=$minScore, avgScore=$avgScore, " +
                "ctime=$examTime, studentCount=$studentCount)"
    }
}
