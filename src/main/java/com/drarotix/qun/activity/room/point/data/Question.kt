/*
 * Describes a multiple-choice point located at a given second, wrapping a QuestionBean. It
 * implements Second and PointId by returning second and id unchanged. Equality and hashing cover
 * all four fields, including the nested bean.
 */
package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.SerializedName

//选择题
internal class Question : Second, PointId {
    @SerializedName("id")
    var id: Long = 0

    //节点在第几秒
    @SerializedName("second")
    var second: Int = 0

    /**
     * Private and never read outside equals, hashCode and toString, so it affects only identity.
     */
    @SerializedName("mid")
    private var mid: Long = 0

    @SerializedName("question")
    var questionBean: QuestionBean = QuestionBean()

    override val pointId: Long
        get() = id

    /**
     * Already whole seconds; no conversion, unlike JumpPoint.
     */
    override fun get(): Int {
        return second
    }

    /**
     * Also compares questionBean through QuestionBean.equals, so two questions at the same second
     * with different titles are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Question) return false

        if (id != other.id) return false
        if (second != other.second) return false
        if (mid != other.mid) return false
        if (questionBean != other.questionBean) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + second
        result = 31 * result + mid.hashCode()
        result = 31 * result + questionBean.hashCode()
        return result
    }

    override fun toString(): String {
        return "Question(id=$id, second=$second, mid=$mid, questionBean=$questionBean)"
    }
}
