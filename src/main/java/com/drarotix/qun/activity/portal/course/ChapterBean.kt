/*
 * Holds one chapter that Gson reads from keys such as id, name, course_id and start_time. Every
 * field is nullable, and the class is Serializable. equals and hashCode cover the same seven
 * fields, including the private chapterId, so two beans match only when all seven agree.
 */
package com.drarotix.qun.activity.portal.course

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 章节数据 */
class ChapterBean : Serializable {
    /** 章节id */
    @SerializedName("id")
    private val chapterId: Long? = null

    /** 章节名称 */
    @SerializedName("name")
    val name: String? = null

    /** 课程id */
    @SerializedName("course_id")
    val courseId: Long? = null

    /** 课程名称 */
    @SerializedName("course_name")
    val courseName: String? = null

    /** start_time 开始时间 */
    @SerializedName("start_time")
    val startTime: Long? = null

    /** end_time 结束时间 */
    @SerializedName("end_time")
    val endTime: Long? = null

    /** 班级 */
    @SerializedName("course_class")
    val courseClass: CourseClass? = null

    /**
     * Null fields count as equal to null, and the courseClass comparison relies on CourseClass's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other is ChapterBean
                && chapterId == other.chapterId
                && name == other.name
                && courseId == other.courseId
                && courseName == other.courseName
                && startTime == other.startTime
                && endTime == other.endTime
                && courseClass == other.courseClass)
    }

    override fun hashCode(): Int {
        // Each null field adds 0, so a bean whose fields are all null hashes to 0.
        var result = chapterId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (courseName?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (courseClass?.hashCode() ?: 0)
        return result
    }

    /**
     * chapterId is printed under the label id, the same as its JSON key.
     */
    override fun toString(): String {
        return "ChapterBean(id=$chapterId, name=$name, courseId=$courseId, courseName=$courseName, startTime=$startTime" +
                ", endTime=$endTime, courseClass=$courseClass)"
    }
}
